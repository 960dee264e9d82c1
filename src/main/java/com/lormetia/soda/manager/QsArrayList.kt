/*
 * ArrayList subclass that makes the normally protected removeRange public; size and removeAt just
 * delegate unchanged.
 */
package com.lormetia.soda.manager

class QsArrayList<E>(
  initialCapacity: Int
) : ArrayList<E>(initialCapacity) {
  override val size: Int
    get() {
      return super.size
    }

  public override fun removeAt(index: Int): E {
    return super.removeAt(index)
  }

  public override fun removeRange(fromIndex: Int, toIndex: Int) {
    super.removeRange(fromIndex, toIndex)
  }
}
