package com.gartevio;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.PuzzleGamesKids";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG = false;
  public static final String FLAVOR = "comPMGPuzzleGamesKids";
  public static final int VERSION_CODE = 13;
  public static final String VERSION_NAME = "2.5";
}
