package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A property service; no field of it is read yet.
 */
public class PropertyServiceInfo implements Serializable{
}
