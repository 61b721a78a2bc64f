/*
 * Empty Serializable base class with a fixed serialVersionUID, for subclasses to extend.
 */
package com.lanvifen.base;

import java.io.Serializable;

public class BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;
}
