/*
 * Class with one package-private int field and no methods.
 */
package com.velrazo.smartlockservant.api;

public class test {
	int value;
}
