/*
 * String tags for the two widget sizes, kept in a nested annotation type.
 */
package com.syradex.dao;

public interface ISizeWidgetType {
    @interface SizeWidget{
        /**大尺寸4x2*/
        String  Size_4x2 = "Size_4x2";
        /**中尺寸2x2*/
        String  Size_2x2 = "Size_2x2";
    }
}
