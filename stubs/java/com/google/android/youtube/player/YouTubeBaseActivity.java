/*
 * Stand-in for the YouTube Android Player API (a renderer that drives the YouTube service on a
 * device; no registry serves it). Only the members the app calls.
 */
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
