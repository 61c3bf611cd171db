/*
 * Declares an empty Activity subclass with no members.
 */
package com.pelnemex.starter.activity;

import android.app.Activity;

public class Fake extends Activity
{

}
