package com.pelvorix.vbox.main.util;

/**
 * 空标记继承
 *
 */
public interface EmptyMarker {

}
