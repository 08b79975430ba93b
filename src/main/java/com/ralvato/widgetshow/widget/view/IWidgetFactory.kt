package com.ralvato.widgetshow.widget.view

import android.content.Context

import com.syradex.widget.view.IWidgetLogic

/**
 * 生成造组件View工厂
 * */
public abstract class IWidgetFactory {


    /**
     *  生成对应的View
     * @param context Context
     * @param type String
     * @param sort String
     * @param size String
     * @return IWidgetLogic?
     */
    abstract fun createWidget(
        context: Context,
        type: String?,
        sort: String?,
        size: String?
    ): IWidgetLogic?
}
