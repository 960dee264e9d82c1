/*
 * Lets a finger drag a background view downward while the app bar is fully expanded.
 * layoutDependsOn binds to the AppBarLayout dependency, finds the episode_detail_bg view through
 * the Activity and registers one offset listener that keeps verticalOffset current. onTouchEvent
 * reads that offset and shifts the background view on each move.
 */
package com.lormetia.soda.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import com.google.android.material.appbar.AppBarLayout
import com.lormetia.soda.R

class EpisodeScrollBehavior(context: Context, attributeSet: AttributeSet): AppBarLayout.ScrollingViewBehavior(context,attributeSet) {
     private lateinit var root:View
     private lateinit var mAppBarLayout:AppBarLayout

     private var verticalOffset = 0
     private var touchStartY = 0F
     fun setVerticalOffset(offset: Int) {
          verticalOffset = offset
     }

     /**
      * Stays null until the first AppBarLayout dependency is seen, so the background lookup and
      * listener registration happen once even though layoutDependsOn is called many times.
      */
     private var offsetListener: AppBarLayout.OnOffsetChangedListener?=null

     override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
          return if (dependency is AppBarLayout){
               mAppBarLayout = dependency
               if (offsetListener==null){
                    val context = mAppBarLayout.context
                    if ( context is Activity){
                         root = context.findViewById(R.id.episode_detail_bg)
                    }

                    val listener = object : AppBarLayout.OnOffsetChangedListener{
                         override fun onOffsetChanged(layout: AppBarLayout, verticalOffset: Int) {
                              setVerticalOffset(verticalOffset)
                         }

                    }
                    offsetListener = listener
                    mAppBarLayout.addOnOffsetChangedListener(listener)
               }
               true
          }else
               false
     }
     override fun onStartNestedScroll(
          coordinatorLayout: CoordinatorLayout,
          child: View,
          directTargetChild: View,
          target: View,
          axes: Int,
          type: Int
     ): Boolean {
          return super.onStartNestedScroll(coordinatorLayout, child, directTargetChild, target, axes, type)
     }

     override fun onTouchEvent(parent: CoordinatorLayout, child: View, ev: MotionEvent): Boolean {
          // Offset 0 means the app bar is fully expanded; only then are touches handled here and
          // reported as consumed.
          if (verticalOffset==0){
               when(ev.action){
                    MotionEvent.ACTION_DOWN ->{
                         touchStartY=ev.y
                    }
                    // A move that would lift the top above 0, such as top 20 with delta -50, is
                    // cut to -20 so the view lands exactly at 0.
                    MotionEvent.ACTION_MOVE ->{
                         Log.d("TAG", "onTouchEvent: ${verticalOffset} ${root.top} ${ev.y-touchStartY}")
                         if (verticalOffset == 0) {
                              // With the view at its resting top and the finger moving up, the
                              // move is declined and touchStartY is left as is, so the next move
                              // measures from the older point.
                              if (root.top==0&&(ev.y-touchStartY)<0){
                                   return false
                              }
                         }
                         // Moves the background view with the drag, never above its original top
                         if (root.top==0&&(ev.y-touchStartY)<0){

                         }else
                         if ((root.top+(ev.y-touchStartY))>=0){
                              // The shift is the distance from the previous touch y, e.g. last at 100
                              // and now at 130 moves it by 30.
                              ViewCompat.offsetTopAndBottom(root,((ev.y-touchStartY)).toInt())
                         }else ViewCompat.offsetTopAndBottom(root,0-root.top)
                         // Only the whole part of the delta is added, so the fraction carries
                         // over: start 100.0 and y 130.6 shift the view by 30 and leave
                         // touchStartY at 130.0.
                         touchStartY+=(ev.y-touchStartY).toInt()


                    }
               }
               return true
          }



          // While the app bar is even partly collapsed, touches go to the default behavior.
          return super.onTouchEvent(parent, child, ev)
     }
}
