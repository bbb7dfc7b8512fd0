/*
 * Declares an empty activity that inherits all of its behaviour from BaseActivity.
 */
package com.seltatro.hechuan.activity;

public class WenJuanActivity extends BaseActivity {

}
