/*
 * Serializable root that the bean classes below extend.
 */
package com.seltatro.hechuan.bean;

import java.io.Serializable;

public class Base implements Serializable {
	private static final long serialVersionUID = -4617479337798565470L;

}
