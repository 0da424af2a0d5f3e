package com.yy.pay.embeded;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
