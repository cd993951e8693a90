// Stand-in for AndroidAutoSize's CustomAdapt (me.jessyan.autosize, not served here): the
// interface a screen implements to give its own design size. Only the interface: this stand-in
// has no AutoSize engine, so nothing rescales the screen's density from it. Written from the
// app's callers; not the library's code.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    /** true: scale against the design width; false: against the design height. */
    boolean isBaseOnWidth();

    /** The design width (or height, see isBaseOnWidth()) in dp. */
    float getSizeInDp();
}
