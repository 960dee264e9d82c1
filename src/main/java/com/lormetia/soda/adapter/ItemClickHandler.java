/*
 * Routes a search-history row click through an AspectJ join point. The class's static block
 * prepares the join point's static part once, when the class loads. Each onClick builds a join
 * point from it, wraps the handler, the view and that join point in a closure, and hands the
 * closure to the aspect. onClickAdvice reads the position tag from the view and forwards it to the
 * adapter's listener.
 */
package com.lormetia.soda.adapter;

import android.view.View;

import org.aspectj.lang.JoinPoint;

import org.aspectj.runtime.reflect.Factory;

class ItemClickHandler implements View.OnClickListener {
    final SearchHistoryAdapter adapter;
    private static JoinPoint.StaticPart onClickStaticPart = null;

    ItemClickHandler(SearchHistoryAdapter adapter) {
        this.adapter = adapter;
    }

    static {
        // Runs before any onClick, so onClickStaticPart is set before Factory.makeJP reads it.
        initJoinPoints();
    }

    // Describes the onClick execution join point that the click aspect wraps
    private static void initJoinPoints() {
        Factory factory = new Factory("SearchHistoryAdapter.java", ItemClickHandler.class);
        onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.lormetia.soda.adapter.SearchHistoryAdapter$ViewHolder$1", "android.view.View", "v", "", "void"), 47);
    }

    // Original click body, invoked through the aspect's closure
    static final void onClickAdvice(ItemClickHandler handler, View v, JoinPoint joinPoint) {
        // Relies on bind having tagged the view with an Integer position; any other tag fails the
        // cast.
        int position = (int) v.getTag();
        // Needs setItemClickListener to have been called first, since the field starts null.
        handler.adapter.itemClickListener.onItemClick(position);
    }

    @Override
    public void onClick(View v) {
        try {
            JoinPoint linkClosureAndJoinPoint = Factory.makeJP(onClickStaticPart, this, this, v);
            b.f.a.c.a aspect = b.f.a.c.a.j();
            ItemClickClosure closure = new ItemClickClosure(new Object[]{this, v, linkClosureAndJoinPoint});
            aspect.l(closure.linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Passes any Throwable on unchanged, checked ones included, without wrapping.
            throw rethrow(thrown);
        }
    }

    /**
     * The unchecked generic cast lets a checked Throwable leave without a throws clause, and the
     * RuntimeException return type lets callers write throw; the method never returns normally.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
