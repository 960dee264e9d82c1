/*
 * Plays a one-shot reward overlay on a custom View. playReward builds an AnimatorSet from lazily
 * created ValueAnimators and also starts a separate group of particle animators; onDraw paints
 * whatever state they last wrote. The animators share state only through fields of the view:
 * Matrix objects, Paint alphas, and the circle's centre and radius. Each update listener rebuilds
 * its matrix from scratch before asking for a redraw. A call runs the circle, bottle and sprinkle
 * entrance, then about three seconds later the exit and the success badge, and the final success
 * frame clears isAnimator so the next call may run.
 */
package com.lormetia.soda.view

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Camera
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import androidx.core.graphics.drawable.toBitmap
import androidx.core.util.Pools
import com.lormetia.soda.R
import com.lormetia.soda.utils.DensityUtils
import kotlin.random.Random

class RewardAnimatorView(
    context: Context,
    attrs: AttributeSet?
) : View(context, attrs) {
    var bgCirularPoint = Point()
    var bgCircularRadius = 0F
    /**
     * Full radius of the background circle; it also sets the size of rewardBottleMask and where
     * that mask is placed.
     */
    var bgCircularRadiusMax = DensityUtils.dpToPx(context, 61F)
    val bgCircularColor
            by lazy { context.resources.getColor(R.color.reward_bg_circular_color) }
    var paint = Paint(Paint.ANTI_ALIAS_FLAG)

    var paintSprink = Paint(Paint.ANTI_ALIAS_FLAG)
    var paintSprink2 = Paint(Paint.ANTI_ALIAS_FLAG)
    var paintOnePlus = Paint(Paint.ANTI_ALIAS_FLAG)
    var paintSuccess = Paint(Paint.ANTI_ALIAS_FLAG)
    var paintBgMask = Paint(Paint.ANTI_ALIAS_FLAG)
    var textTop = DensityUtils.dpToPx(context, 150F)
    var textPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Opacity factor for the bottle, from 0.5 to 1. onDraw multiplies it by 255 on the shared
     * paint.
     */
    var bottleAphle = 0F
    val rewardBottle
            by lazy { context.resources.getDrawable(R.drawable.reward_bottle).toBitmap() }
    val rewardPlusOne by lazy {
        context.resources.getDrawable(R.drawable.reward_plus_one).toBitmap()
    }
    /**
     * Which plus-one bitmap onDraw shows. playReward picks it from the count. Reading
     * rewardPlusOne here loads that lazy bitmap as soon as the view is built.
     */
    var rewardPlusOneTemp = rewardPlusOne
    val rewardPlusOne2 by lazy {
        context.resources.getDrawable(R.drawable.reward_plus_one2).toBitmap()
    }
    val rewardPlusOne5 by lazy {
        context.resources.getDrawable(R.drawable.reward_plus_one5).toBitmap()
    }
    val rewardPlusOne10 by lazy {
        context.resources.getDrawable(R.drawable.reward_plus_one10).toBitmap()
    }
    val rewardPlusOne50 by lazy {
        context.resources.getDrawable(R.drawable.reward_plus_one50).toBitmap()
    }
    val rewardPlusOne100 by lazy {
        context.resources.getDrawable(R.drawable.reward_plus_one100).toBitmap()
    }
    val rewardSuccess by lazy { context.resources.getDrawable(R.drawable.reward_success).toBitmap() }
    val matrixBottle = Matrix()
    val matrixSprink = Matrix()
    val matrixSprink2 = Matrix()
    val matrixPlusOne = Matrix()
    val matrixSuccess = Matrix()
    val rewardSprinkleFlowers by lazy {
        context.resources.getDrawable(R.drawable.reward_sprinkle_flowers).toBitmap()
    }
    /**
     * The start and end points are computed once, on first access inside playReward, from the
     * width and height at that moment. Later size changes do not move them.
     */
    val rewardBottleAnimator by lazy {
        val bottleStartX = width / 2 + DensityUtils.dpToPx(context, 9F)
        val bottleStartY = height / 2 + DensityUtils.dpToPx(context, 23F)
        val bottleEndX = width / 2 - rewardBottle.width / 2
        val bottleEndY = height / 2 - rewardBottle.height / 2

        val sprinkStartX = width / 2
        val sprinkStartY = height / 2
        val sprinkEndX = width / 2 - DensityUtils.dpToPx(context, 90F)
        val sprinkEndY = height / 2 - DensityUtils.dpToPx(context, 86F)

        ValueAnimator.ofFloat(0F, 1F).apply {
            addUpdateListener {
                // The bottle grows from half to full size about its top-left corner while that
                // corner slides to the centring position. At fraction 0.5 the scale is 0.75 and
                // the corner sits halfway between the two points.
                val scale = 0.5F + it.animatedFraction * 0.5F
                matrixBottle.setScale(scale, scale)
                matrixBottle.postTranslate(
                    bottleStartX + it.animatedFraction * (bottleEndX - bottleStartX),
                    bottleStartY + it.animatedFraction * (bottleEndY - bottleStartY)
                )
                val sprinkScale = 0.5F + it.animatedFraction * 0.5F
                matrixSprink.setScale(sprinkScale, sprinkScale)
                matrixSprink.postTranslate(
                    sprinkStartX + it.animatedFraction * (sprinkEndX - sprinkStartX),
                    sprinkStartY + it.animatedFraction * (sprinkEndY - sprinkStartY)
                )

                // Plus-one is shown at full alpha and scaled from 0 to 1 about its centre. The
                // translation puts its top-left 40dp left of the view centre.
                paintOnePlus.alpha = 255
                matrixPlusOne.setScale(
                    it.animatedFraction, it.animatedFraction,
                    rewardPlusOne.width / 2F, rewardPlusOne.height / 2F
                )
                matrixPlusOne.postTranslate(
                    width / 2F - DensityUtils.dpToPx(context, 40F),
                    height / 2F
                )

                bottleAphle = 0.5F + it.animatedFraction * 0.5F
                paintSprink.alpha = (255 * it.animatedFraction).toInt()
                // The circle, mask and text paints only change visibly because these redraws are
                // posted while this animator runs.
                postInvalidate()
            }
            duration = 300
        }
    }
    val sprinkleAnimator by lazy {
        ValueAnimator.ofFloat(0F, 1F).apply {
            addUpdateListener {
                val bottleCenterX = width / 2
                val bottleCenterY = height / 2
                val angle = -30F
                val scale = it.animatedFraction + 0.5F
                val endX = width / 2 - DensityUtils.dpToPx(context, 120F)
                val endY = height / 2 - DensityUtils.dpToPx(context, 100F)
                // Rotates -30 degrees about the bitmap centre, then scales from 0.5 to 1.5 about
                // the origin. The translation then moves the bitmap from the view centre toward
                // 120dp left and 100dp up.
                matrixSprink2.setRotate(
                    angle,
                    rewardSprinkleFlowers.width / 2F,
                    rewardSprinkleFlowers.height / 2F
                )
                matrixSprink2.postScale(scale, scale)
                matrixSprink2.postTranslate(
                    bottleCenterX + it.animatedFraction * (endX - bottleCenterX),
                    bottleCenterY + it.animatedFraction * (endY - bottleCenterY)
                )
                // Alpha tops out at half opacity: 0.5 * 255 = 127.5, which truncates to 127.
                paintSprink2.alpha = (it.animatedFraction * 0.5F * 255).toInt()
                textPaint.alpha = (255 * it.animatedFraction).toInt()
            }
            duration = 300
            startDelay = 50
        }
    }

    val sprinkleExitAnimator by lazy {
        ValueAnimator.ofFloat(0F, 1F).apply {
            addUpdateListener {
                // Continues from the point where sprinkleAnimator ended. It holds the 1.5 scale,
                // drifts 10dp down over 800ms and fades from 127 to 0.
                val startX = width / 2 - DensityUtils.dpToPx(context, 120F)
                val startY = height / 2 - DensityUtils.dpToPx(context, 100F)
                val endX = width / 2 - DensityUtils.dpToPx(context, 120F)
                val endY = height / 2 - DensityUtils.dpToPx(context, 90F)
                val angle = -30F
                val scale = 1.5F
                matrixSprink2.setRotate(
                    angle,
                    rewardSprinkleFlowers.width / 2F,
                    rewardSprinkleFlowers.height / 2F
                )
                matrixSprink2.postScale(scale, scale)
                matrixSprink2.postTranslate(
                    startX + it.animatedFraction * (endX - startX),
                    startY + it.animatedFraction * (endY - startY)
                )
                paintSprink2.alpha = ((1 - it.animatedFraction) * 0.5F * 255).toInt()
                postInvalidate()
            }
            duration = 800
        }
    }

    val bgMaskAnimator by lazy {
        ValueAnimator.ofFloat(0F, 1F).apply {
            addUpdateListener {
                // Dims the whole view up to 30 percent black (0.3 * 255 = 76). This listener posts
                // no redraw of its own.
                paintBgMask.alpha = (it.animatedFraction * 0.3F * 255F).toInt()
            }
            duration = 300
        }
    }
    val allExitAnimator by lazy {
        ValueAnimator.ofFloat(0F, 1F).apply {
            // The end point is captured once, when the animator is first built.
            val sprinkEndX = width / 2 - DensityUtils.dpToPx(context, 120F)
            val sprinkEndY = height / 2 - DensityUtils.dpToPx(context, 90F)
            addUpdateListener {
                // s runs from 1 to 0, so every element shrinks to nothing together.
                val s = 1 - it.animatedFraction
                // The sprinkle scales about the bitmap's far corner (full width and height), not
                // its centre.
                matrixSprink.setScale(
                    s, s,
                    rewardSprinkleFlowers.width.toFloat(),
                    rewardSprinkleFlowers.height.toFloat()
                )
                matrixSprink.postTranslate(sprinkEndX.toFloat(), sprinkEndY.toFloat())

                matrixPlusOne.setScale(
                    s, s,
                    rewardPlusOneTemp.width / 2F, rewardPlusOneTemp.height / 2F
                )
                matrixPlusOne.postTranslate(
                    width / 2F - DensityUtils.dpToPx(context, 40F),
                    height / 2F
                )

                matrixBottle.setScale(
                    1 * s, 1 * s,
                    rewardBottle.width / 2F,
                    rewardBottle.height / 2F
                )
                matrixBottle.postTranslate(
                    width / 2 - rewardBottle.width / 2F,
                    height / 2 - rewardBottle.height / 2F
                )
                // The background circle shrinks from bgCircularRadiusMax to zero along with the
                // other elements.
                bgCircularRadius = s * bgCircularRadiusMax
                textPaint.alpha = (255 * (1 - it.animatedFraction)).toInt()
                postInvalidate()
            }
            duration = 300
        }
    }

    /**
     * Builds a 4R by 4R white stencil, where R is bgCircularRadiusMax. It holds a circle of radius
     * R at its centre and a square filling the top-left 2.5R. onDraw uses it with DST_IN to clip
     * the bottle.
     */
    val rewardBottleMask by lazy {
        val paint = Paint()
        paint.color = Color.WHITE
        paint.isAntiAlias = true

        val bitmapTemp = Bitmap.createBitmap(
            bgCircularRadiusMax * 4, bgCircularRadiusMax * 4,
            Bitmap.Config.ARGB_8888
        )
        val ca = Canvas(bitmapTemp)
        ca.drawRect(
            0F, 0F, bgCircularRadiusMax * 2.5F,
            bgCircularRadiusMax * 2.5F, paint
        )
        ca.drawCircle(
            bgCircularRadiusMax * 2F, bgCircularRadiusMax * 2F,
            bgCircularRadiusMax.toFloat(), paint
        )
        bitmapTemp
    }
    val rewardSuccessInAnimator by lazy {
        ValueAnimator.ofFloat(0F, 1F).also {
            it.addUpdateListener { u ->
                val maxWidth = width * 0.55F
                val scaleX = maxWidth / rewardSuccess.width
                val scale = scaleX * (u.animatedValue as Float)
                matrixSuccess.setScale(
                    scale, scale,
                    rewardSuccess.width / 2F, rewardSuccess.height / 2F
                )
                // Centres the unscaled bitmap. Because the scale pivots on the bitmap centre, it
                // stays centred at any scale.
                matrixSuccess.postTranslate(
                    width / 2F - rewardSuccess.width / 2F,
                    height / 2F - rewardSuccess.height / 2F
                )
                paintSuccess.alpha = (255 * u.animatedFraction).toInt()
                postInvalidate()
            }
            it.duration = 300
        }
    }

    val rewardSuccessOutAnimator by lazy {
        // Counts down from 1 to 0, so animatedValue shrinks the badge while animatedFraction still
        // rises from 0 to 1.
        ValueAnimator.ofFloat(1F, 0F).also {
            it.addUpdateListener { u ->
                val maxWidth = width * 0.55F
                val scaleX = maxWidth / rewardSuccess.width
                val scale = scaleX * (u.animatedValue as Float)
                matrixSuccess.setScale(
                    scale, scale,
                    rewardSuccess.width / 2F, rewardSuccess.height / 2F
                )
                matrixSuccess.postTranslate(
                    width / 2F - rewardSuccess.width / 2F,
                    height / 2F - rewardSuccess.height / 2F
                )
                paintSuccess.alpha = (255 * u.animatedFraction).toInt()
                // Lifts the dim overlay, taking its alpha from 76 back to 0.
                paintBgMask.alpha = ((1 - u.animatedFraction) * 0.3F * 255F).toInt()
                postInvalidate()

                // On the last frame the animation lock is released, and playReward accepts calls
                // again.
                if (u.animatedFraction == 1F) {
                    isAnimator = false
                }
            }
            it.duration = 300
        }
    }

    // 动画状态
    var isAnimator = false

    /**
     * One confetti piece. It moves along a quadratic curve from startPoint through controlPoint
     * toward endPoint. updateFlowers writes its position, alpha and matrix2 every frame, and
     * onDraw reads them.
     */
    inner class FlowerParticle {
        val startPoint = PointF()
        val endPoint = PointF()
        val controlPoint = PointF()
        private var progress = 0F

        private var alpha = 0F

        private var bitmap: Bitmap? = null
        private var type = 0
        private var position = PointF()
        val matrix2 = Matrix()
        /**
         * Each particle has its own Camera, so the 3D tilts of different particles do not mix.
         */
        val camera = Camera()
        private var scale = 1F
        private var rotation = 0.1F
        fun setAlpha(alpha: Float) {
            this.alpha = alpha
        }

        fun getAlpha(): Float {
            return this.alpha
        }

        fun setProgress(progress: Float) {
            this.progress = progress
        }

        fun getProgress(): Float {
            return this.progress
        }

        fun setBitmap(bitmap: Bitmap?) {
            this.bitmap = bitmap
        }

        fun getBitmap(): Bitmap? {
            return this.bitmap
        }

        fun setPosition(position: PointF) {
            this.position = position
        }

        fun getPosition(): PointF {
            return this.position
        }

        fun setScale(scale: Float) {
            this.scale = scale
        }

        fun getScale(): Float {
            return this.scale
        }

        fun setRotation(rotation: Float) {
            this.rotation = rotation
        }

        fun setType(type: Int) {
            this.type = type
        }

        fun getType(): Int {
            return this.type
        }
    }

    /**
     * Pairs one spout's animator with the particles it moves, so initFlowers can return them to
     * the pool on the next play.
     */
    data class FlowerAnimator(
        val animator: ValueAnimator? = null,
        val list: ArrayList<FlowerParticle>? = null
    )

    /**
     * Keeps at most 20 released particles for reuse. Any more are simply dropped.
     */
    var pools = Pools.SynchronizedPool<FlowerParticle>(20)
    /**
     * Side of the square area in which each particle's start point is scattered.
     */
    var flowerRectWidth = DensityUtils.dpToPx(context, 30F).toFloat()
    var flowerRoundWidth = DensityUtils.dpToPx(context, 1F).toFloat()
    var flowerPaint = Paint()

    /**
     * Every overlay paint starts transparent, so the view shows nothing until playReward drives
     * the alphas up.
     */
    init {
        paint.color = resources.getColor(R.color.white)
        paint.style = Paint.Style.FILL
        paint.color = bgCircularColor
        paint.isAntiAlias = true

        paintSprink.alpha = 0
        paintSprink2.alpha = 0
        flowerPaint.color = resources.getColor(R.color.reward_flower)

        paintBgMask.color = Color.BLACK
        paintBgMask.alpha = 0
        paintOnePlus.alpha = 0

        /**
         * Puts the circle off-screen. Its radius is 0 until play anyway.
         */
        bgCirularPoint.x = -100
        bgCirularPoint.y = -100

        textPaint.color = Color.WHITE
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.textSize = DensityUtils.dpToPx(context, 14F).toFloat()
        textPaint.alpha = 0

        paintSuccess.alpha = 0
    }


    /**
     * The centre moves from the rect's centre to the view centre while the radius grows from half
     * the rect width to bgCircularRadiusMax. For example, with a rect centre x of 100 in a
     * 1080-wide view, fraction 0.25 gives 540 + 0.75 * (100 - 540) = 210.
     */
    private fun updateCircleToRect(
        rect: Rect,
        valueAnimator: ValueAnimator
    ) {
        bgCirularPoint.x =
            (width / 2 + (1 - valueAnimator.animatedFraction) * (rect.centerX() - width / 2)).toInt()
        bgCirularPoint.y =
            (height / 2 + (1 - valueAnimator.animatedFraction) * (rect.centerY() - height / 2)).toInt()

        bgCircularRadius = rect.width() / 2F +
                (bgCircularRadiusMax - rect.width() / 2F) * valueAnimator.animatedFraction

        postInvalidate()
    }

    private fun updateFlowers(list: ArrayList<FlowerParticle>, it: ValueAnimator) {
        list.forEach { item ->
            item.setProgress(it.animatedFraction)
            item.setAlpha(1 - it.animatedFraction)
            item.setPosition(
                quadraticBezier(
                    item.startPoint,
                    item.endPoint,
                    item.controlPoint,
                    item.getProgress()
                )
            )
            // The Camera keeps its rotation from one frame to the next, so each update adds
            // another 0.5 degree about the axis chosen by type. The tilt therefore grows over the
            // run.
            item.camera.save()
            if (item.getType() == 0) {
                item.camera.rotateX(0.5F)
            } else if (item.getType() == 1) {
                item.camera.rotateY(0.5F)
            } else if (item.getType() == 2) {
                item.camera.rotateZ(0.5F)
            }

            // The matrix is rebuilt from the camera on each frame, then scaled and moved to the
            // current curve point.
            item.camera.getMatrix(item.matrix2)
            item.matrix2.postScale(item.getScale(), item.getScale())
            item.matrix2.postTranslate(item.getPosition().x, item.getPosition().y)
        }
        postInvalidate()
    }

    /**
     * Uses B(t) = (1-t)^2 * start + 2(1-t)t * control + t^2 * end. t = 0 gives start and t = 1
     * gives end. For example, t = 0.5 gives 0.25 start + 0.5 control + 0.25 end.
     */
    private fun quadraticBezier(start: PointF, end: PointF, control: PointF, t: Float): PointF {
        val point = PointF()

        // 二次贝塞尔曲线参数方程
        val mt = 1 - t
        point.x = mt * mt * start.x + 2 * mt * t * control.x + t * t * end.x
        point.y = mt * mt * start.y + 2 * mt * t * control.y + t * t * end.y

        return point
    }

    fun createFlowerBitmap(): Bitmap {
        val paint = Paint()
        // A float in [0, 10) taken mod 3 truncates to 0, 1 or 2. For example, 7.4 % 3 = 1.4 gives
        // 1. Bucket 0 covers four of the ten unit intervals and the others cover three each.
        paint.color = when ((Random.nextFloat() * 10 % 3).toInt()) {
            0 -> Color.parseColor("#FFDE06")
            1 -> Color.parseColor("#1890FF")
            else -> Color.parseColor("#EF7474")
        }
        paint.isAntiAlias = true

        val bitmap = Bitmap.createBitmap(
            DensityUtils.dpToPx(context, 15F),
            DensityUtils.dpToPx(context, 15F),
            Bitmap.Config.ARGB_8888
        )
        val ca = Canvas(bitmap)
        // Square or circle, with an even chance of each. The circle is inscribed in the 15dp
        // bitmap.
        if ((Random.nextFloat() * 10 % 2).toInt() == 0) {
            ca.drawRect(0F, 0F, bitmap.width.toFloat(), bitmap.height.toFloat(), paint)
        } else {
            ca.drawCircle(
                bitmap.width / 2F, bitmap.width / 2F,
                bitmap.width / 2F, paint
            )
        }
        return bitmap
    }

    // 配置参数
    var spoutCount = 3 // 喷射源数量
    /**
     * Used as an inclusive bound below, so each spout gets 41 particles.
     */
    var spoutBubbleCountMax = 40 // 每喷射源数量
    var spoutList = ArrayList<FlowerAnimator>() // 喷射源列表

    fun playReward(rect: Rect? = null, count: Int = 1) {
        // Ignores calls while a play is running. The lock is cleared only in
        // rewardSuccessOutAnimator's last frame.
        if (isAnimator) return

        // A count with no matching bitmap keeps whichever plus-one bitmap was chosen last.
        rewardPlusOneTemp = when (count) {
            1 -> rewardPlusOne
            2 -> rewardPlusOne2
            5 -> rewardPlusOne5
            10 -> rewardPlusOne10
            50 -> rewardPlusOne50
            100 -> rewardPlusOne100
            else -> rewardPlusOneTemp
        }
        isAnimator = true

        // sprinkleExitAnimator starts when sprinkleAnimator ends. Nodes given no ordering start
        // with the set itself.
        val targetAnimatorSet = AnimatorSet()
        targetAnimatorSet.play(sprinkleExitAnimator)
            .after(sprinkleAnimator)


        // With a rect, the circle first travels from that rect's position, and the bottle entrance
        // waits for it. Without one, the circle appears at full size in the centre at once.
        if (rect != null) {
            val valueAnimator = ValueAnimator.ofFloat(0F, 1F)
            valueAnimator.addUpdateListener {
                updateCircleToRect(rect, it)
            }
            valueAnimator.duration = 300
            targetAnimatorSet.play(rewardBottleAnimator).after(valueAnimator)
        } else {
            bgCirularPoint.x = width / 2
            bgCirularPoint.y = height / 2
            bgCircularRadius = bgCircularRadiusMax.toFloat()
            targetAnimatorSet.play(rewardBottleAnimator)
        }
        // Each of these waits for both a fixed delay and the end of bgMaskAnimator. Exit and
        // badge-in start about 3000ms in, and badge-out starts about 4000ms in.
        targetAnimatorSet.play(allExitAnimator).after(3000).after(bgMaskAnimator)
        targetAnimatorSet.play(rewardSuccessInAnimator).after(3000).after(bgMaskAnimator)
        targetAnimatorSet.play(rewardSuccessOutAnimator).after(4000).after(bgMaskAnimator)

        targetAnimatorSet.start()

        // The particle animators run apart from the AnimatorSet, with their own start delays.
        initFlowers()

    }

    fun initFlowers() {
        // Returns the previous play's particles to the pool before new ones are built, so their
        // objects can be reused.
        spoutList.forEach { flowers ->
            flowers.list?.forEach {
                pools.release(it)
            }
            flowers.list?.clear()
        }
        spoutList.clear()
        // The range is inclusive, so spoutCount 3 yields four spouts.
        for (j in 0..spoutCount) {
            val typeList = ArrayList<FlowerParticle>()
            for (i in 0..spoutBubbleCountMax) {
                // A pooled particle keeps its old fields, so every field that drives drawing is
                // rewritten below.
                val flower = (pools.acquire() ?: FlowerParticle())
                // The start point is scattered in a 30dp square whose corner sits a third of the
                // bottle's size up and left of the view centre.
                flower.startPoint.x =
                    width / 2 - rewardBottle.width / 3 + Random.nextFloat() * flowerRectWidth
                flower.startPoint.y =
                    height / 2 - rewardBottle.height / 3 + Random.nextFloat() * flowerRectWidth
                flower.endPoint.x =
                    Random.nextFloat() * width
                // The end y lies between the start band's top edge and the bottom of the view.
                flower.endPoint.y =
                    Random.nextFloat() * (height - (height / 2 - rewardBottle.height / 3)) + (height / 2 - rewardBottle.height / 3)
                flower.controlPoint.x =
                    flower.startPoint.x + Random.nextFloat() * (flower.endPoint.x - flower.startPoint.x)
                // The control y lies in [-height/3, startY). For example, with height 900 and
                // startY 400 the range is [-300, 400), so most arcs rise before falling.
                flower.controlPoint.y =
                    Random.nextFloat() * (flower.startPoint.y + height / 3) - (height / 3)
                flower.setPosition(
                    quadraticBezier(flower.startPoint, flower.endPoint, flower.controlPoint, 0F)
                )
                flower.setBitmap(createFlowerBitmap())
                flower.setScale(Random.nextFloat() * 0.5F + 0.5F)
                flower.setRotation(Random.nextFloat() * 360F)
                // Picks which axis the camera tilts about: 0 for X, 1 for Y, 2 for Z.
                flower.setType((Random.nextFloat() * 100F % 3).toInt())
                typeList.add(flower)
            }

            // 动画
            val valueAnimator = ValueAnimator.ofFloat(0F, 1F)
            valueAnimator.addUpdateListener {
                updateFlowers(typeList, it)
            }
            valueAnimator.duration = 3000L
            valueAnimator.interpolator = DecelerateInterpolator()
            // Staggers the spouts by 20ms starting at 320ms. The spout with j = 3 starts at 380ms,
            // after the bottle entrance has begun.
            valueAnimator.startDelay = ((j + 1) * 20 + 300).toLong()
            spoutList.add(FlowerAnimator(valueAnimator, typeList))
        }

        spoutList.forEach { flowers ->
            flowers.animator?.start()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // With wrap_content the view asks for 100px, and an exact size from the parent is taken as
        // given.
        setMeasuredDimension(
            View.resolveSize(100, widthMeasureSpec),
            View.resolveSize(100, heightMeasureSpec)
        )
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Layers are painted back to front: dim overlay, circle, two sprinkle bitmaps, clipped
        // bottle, plus-one, success badge, then particles.
        canvas.drawRect(
            Rect(0, 0, width, height),
            paintBgMask
        )

        canvas.drawCircle(
            bgCirularPoint.x.toFloat(),
            bgCirularPoint.y.toFloat(),
            bgCircularRadius,
            paint
        )

        canvas.drawBitmap(
            rewardSprinkleFlowers,
            matrixSprink2,
            paintSprink2
        )
        canvas.drawBitmap(
            rewardSprinkleFlowers,
            matrixSprink,
            paintSprink
        )

        // The offscreen layer confines the DST_IN pass to the bottle. Without it, the mask would
        // also erase the circle and overlay drawn before.
        val s = canvas.saveLayer(0F, 0F, width.toFloat(), height.toFloat(), null)

        paint.alpha = (bottleAphle * 255).toInt()
        canvas.drawBitmap(
            rewardBottle,
            matrixBottle,
            paint
        )

        // Resetting alpha and clearing the xfermode also leave the shared paint ready for the next
        // frame's circle.
        paint.alpha = 255
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
        // The mask is centred on the view. Within its 4R square, bottle pixels survive only inside
        // the circle of radius R or the top-left block that reaches 0.5R past the centre.
        canvas.drawBitmap(
            rewardBottleMask,
            width / 2F - bgCircularRadiusMax * 2,
            height / 2 - bgCircularRadiusMax * 2F,
            paint
        )
        paint.xfermode = null

        canvas.restoreToCount(s)

        canvas.drawBitmap(
            rewardPlusOneTemp,
            matrixPlusOne,
            paintOnePlus
        )

        canvas.drawBitmap(
            rewardSuccess,
            matrixSuccess,
            paintSuccess
        )

        spoutList.forEach { flowers ->
            flowers.list?.forEach {
                flowerPaint.alpha = (255 * it.getAlpha()).toInt()
                // Every particle built by initFlowers gets a bitmap, so the non-null assertion
                // holds for the particles in spoutList.
                canvas.drawBitmap(it.getBitmap()!!, it.matrix2, flowerPaint)
            }
        }
    }
}
