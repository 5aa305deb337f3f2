package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A contact roster entry; no field of it is read yet.
 */
public class Roster implements Serializable{
}
