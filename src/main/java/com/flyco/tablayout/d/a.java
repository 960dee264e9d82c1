package com.flyco.tablayout.d;

/**
 * Callback taking a tab position through two methods, a and b.
 */
public interface a {

    void a(int position);

    void b(int position);
}
