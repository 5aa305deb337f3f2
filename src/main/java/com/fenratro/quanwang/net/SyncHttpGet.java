/*
 * Declares only a serial version ID, so running it executes BaseRequest's empty run().
 */
package com.fenratro.quanwang.net;

public class SyncHttpGet extends BaseRequest {
	private static final long serialVersionUID = -7690078845843324399L;
}
