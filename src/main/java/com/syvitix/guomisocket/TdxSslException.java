/*
 * IOException subtype thrown by TdxOutputStream when the SSL object is unusable or encryption
 * fails.
 */
package com.syvitix.guomisocket;

import java.io.IOException;

public class TdxSslException extends IOException {

	//默认的构造器
	public  TdxSslException(){
	}

	public  TdxSslException(String msg){
		super(msg);
	}

	public TdxSslException(String message, Throwable cause) {
		super(message, cause);
	}

	public TdxSslException(Throwable cause) {
		super(cause);
	}
}
