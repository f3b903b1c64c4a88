package com.obvimex.view;

/**
 * Opened by the screens here; its own content is not part of this app's code.
 */
public class MyOrderdetails extends BaseActivity {
}
