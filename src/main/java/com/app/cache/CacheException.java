package com.app.cache;

import java.io.IOException;

/**
 * Checked exception for cache failures, catchable wherever an IOException is handled.
 */
public final class CacheException extends IOException {

	private static final long serialVersionUID = 1L;
	public CacheException(String msg) {
    super(msg);
  }

}
