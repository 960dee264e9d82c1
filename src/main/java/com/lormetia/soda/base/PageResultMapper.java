/*
 * Rx map function that hands each emitted PageBean to BaseListPresenter.processPage with the
 * stored refresh flag, then emits that same, now updated, PageBean.
 */
package com.lormetia.soda.base;

import com.lormetia.soda.net.PageBean;

import io.reactivex.rxjava3.functions.Function;

public final class PageResultMapper implements Function {
   public final BaseListPresenter presenter;
   public final boolean refresh;

   public PageResultMapper(BaseListPresenter presenter, boolean refresh) {
      this.presenter = presenter;
      this.refresh = refresh;
   }

   @Override
   public final Object apply(Object value) {
      BaseListPresenter presenter = this.presenter;
      boolean refresh = this.refresh;
      PageBean bean = (PageBean) value;
      // The return value is ignored because processPage returns this same mutated instance.
      presenter.processPage(refresh, bean);
      return bean;
   }
}
