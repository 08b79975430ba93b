// Stand-in for AndroidAutoSize's CancelAdapt marker (me.jessyan.autosize, not served): an activity
// that implements it asks not to be rescaled. This app does no such rescaling, so it marks only.
package me.jessyan.autosize.internal;

public interface CancelAdapt {
}
