/*
 * Holds one permission-name string in a nested permission class, shaped like Android's
 * Manifest.permission.
 */
package com.velrazo.smartlockservant;

/**
 * 个推服务权限
 */
public final class Manifest {
	public final static class permission {
		public static final String smartlockservant = "getui.permission.GetuiService.com.wkw.smartlockservant";
	}
}
