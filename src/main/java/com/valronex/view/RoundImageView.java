/*
 * Draws the ImageView's drawable clipped to a circle, an oval or a rounded rectangle, with an
 * optional stroke border. The drawable is turned into a bitmap and wrapped in a clamped
 * BitmapShader whose matrix center-crops it to the shape's bounds. The fill paint then paints the
 * shape with that shader, and the border paint strokes the same outline on top. Geometry comes
 * from layout callbacks: onMeasure sets the circle's diameter and radius, onSizeChanged builds the
 * rect for the other shapes, and onDraw reads both, so drawing relies on layout having run first.
 * Setters take dp values, convert them to px, and redraw or re-layout only when a value changes.
 */
package com.valronex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.valronex.R;

/**
 * 用于实现圆形、椭圆形、圆角矩形图片，可设置边框宽度和颜色，每个边角的圆角分别设置。
 */
@SuppressLint("AppCompatCustomView")
public class RoundImageView extends ImageView {

    //圆形
    public static final int SHAPE_CIRCLE = 0;
    //圆角矩形
    public static final int SHAPE_ROUND_RECT = 1;
    //椭圆形
    public static final int SHAPE_OVAL = 2;

    //形状模式
    private int shapeMode;

    //填充区域画笔，用于在填充区域绘制bitmap着色器
    private Paint fillPaint;
    //边框画笔
    private Paint borderPaint;

    //边框颜色
    private int borderColor;
    //边框宽度
    private float borderWidth;
    //圆角半径
    private float cornerRadius;
    //左上角圆角半径
    private float topLeftRadius;
    //左下角圆角半径
    private float bottomLeftRadius;
    //右上角圆角半径
    private float topRightRadius;
    //右下角圆角半径
    private float bottomRightRadius;
    //圆直径
    private int diameter;
    //圆半径
    private float radius;
    //矩形区域，用于作为圆角矩形、椭圆绘制的边框
    private RectF rect;
    //路径，用于绘制圆角矩形、椭圆路径
    private Path path;
    //用于控制图片器衔接着色器的变化矩阵，主要用于平铺图像充满铺满布局
    private Matrix shaderMatrix;
    //图片着色器，用于在绘制区域平铺图片
    private BitmapShader bitmapShader;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes are read by position in the styleable array, and each index is paired with the
     * field it fills, so reordering the styleable's attributes changes which value lands in which
     * field. The shape starts as a rounded rectangle whatever the attributes say; only
     * setShapeMode changes it.
     */
    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView, defStyleAttr, 0);
        shapeMode = RoundImageView.SHAPE_ROUND_RECT;
        borderColor = typedArray.getColor(1, 0xFFFFFFFF);
        borderWidth = typedArray.getDimension(2, 0);
        cornerRadius = typedArray.getDimension(4, dpToPx(10));//默认每个角圆角半径为10dp
        topLeftRadius = typedArray.getDimension(5, 0);
        bottomLeftRadius = typedArray.getDimension(3, 0);
        topRightRadius = typedArray.getDimension(7, 0);
        bottomRightRadius = typedArray.getDimension(6, 0);
        typedArray.recycle();
        initPaints();
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        //路径
        path = new Path();
        //初始化变换矩阵，用于绘制图片着色器
        shaderMatrix = new Matrix();
        //填充画笔
        fillPaint = new Paint();
        // Anti-aliasing smooths the curved edges of both the fill and the stroke.
        fillPaint.setAntiAlias(true);
        //边框画笔
        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        //描边画笔样式
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // For a circle the view is forced square on the smaller side: a 300x200 spec gives
        // diameter 200, and with a 4px border the radius is 100 - 2 = 98.
        if (shapeMode == SHAPE_CIRCLE) {
            //计算圆形视图直径
            diameter = Math.min(View.MeasureSpec.getSize(widthMeasureSpec), View.MeasureSpec.getSize(heightMeasureSpec));
            //计算圆形视图半径
            radius = diameter / 2 - borderWidth / 2;
            //设置圆形视图大小为正方形
            setMeasuredDimension(diameter, diameter);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rect is inset by half the border width because a stroke is centred on its outline;
        // with a 4px border and w = 200 it spans 2 to 198, so the whole stroke stays inside the
        // view.
        if (shapeMode == SHAPE_ROUND_RECT || shapeMode == SHAPE_OVAL) {
            //初始化矩形位置大小，主要用于方便后期绘制圆角矩形
            rect = new RectF(borderWidth / 2, borderWidth / 2, w - borderWidth / 2, h - borderWidth / 2);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //设置边框画笔颜色
        borderPaint.setColor(borderColor);
        //设置边框画笔宽度
        borderPaint.setStrokeWidth(borderWidth);
        //当图片资源为空时，则不用进行绘制
        if (getDrawable() == null) {
            return;
        }
        //初始化填充区域图片着色器
        updateShader();
        if (shapeMode == SHAPE_ROUND_RECT) {
            //当形状模式为圆角矩形时，初始化圆角矩形路径
            updatePath();
            //依此绘制填充区域、边框区域
            canvas.drawPath(path, fillPaint);
            // The border is drawn after the fill so the stroke covers the fill's edge.
            canvas.drawPath(path, borderPaint);
        } else if (shapeMode == SHAPE_CIRCLE) {
            //当形状模式为圆形时，绘制圆形的填充区域、边框区域
            canvas.drawCircle(radius + borderWidth / 2, radius + borderWidth / 2, radius, fillPaint);
            canvas.drawCircle(radius + borderWidth / 2, radius + borderWidth / 2, radius, borderPaint);
        } else {
            //当形状模式为椭圆时，绘制填充区域、描边区域
            canvas.drawOval(rect, fillPaint);
            canvas.drawOval(rect, borderPaint);
        }
    }

    /**
     * 更新描绘每个边角圆角的路径
     */
    private void updatePath() {
        //重置路径
        path.reset();
        // Per-corner radii take effect only when at least one is non-zero; while all four are 0,
        // the shared cornerRadius is used for every corner.
        if (topLeftRadius == 0 && bottomLeftRadius == 0 && topRightRadius == 0 && bottomRightRadius == 0) {
            //当每个边角圆角半径都为0时，统一以cornerRadius作为圆角半径绘制路径
            path.addRoundRect(rect, new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius}, Path.Direction.CW);
        } else {
            //每个边角分别按照各自半径值绘制路径
            path.addRoundRect(rect, new float[]{topLeftRadius, topLeftRadius, topRightRadius, topRightRadius, bottomRightRadius, bottomRightRadius, bottomLeftRadius, bottomLeftRadius}, Path.Direction.CW);
        }
    }

    /**
     * 更新图片着色器
     */
    private void updateShader() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        //获取图片资源
        Bitmap bitmap = drawableToBitmap(drawable);
        //依据图片资源，初始化图像着色器
        bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        // scale stays 1 and no new translation is set when a rectangle or oval view's size exactly
        // matches the bitmap's size.
        float scale = 1.0f;
        if (shapeMode == SHAPE_CIRCLE) {
            //当形状模式为圆形时，取图片资源最小值作为参照，计算缩放倍数
            int bitmapSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
            //计算绘制图片铺着色器缩放倍数
            scale = diameter * 1.0f / bitmapSize;

            //最终调整使用TileMode.CLAMP模式，用于平铺的变换矩阵
            //当进行图形着色区域大小调整时，可在原绘制图形基础上继续增加绘图区域大小
            //对于图形着色区域多余绘图区域部分的，按照边缘像素进行拉伸
            float dx = (bitmap.getWidth() * scale - diameter) / 2;
            float dy = (bitmap.getHeight() * scale - diameter) / 2;
            // The overflow is split evenly: dx = (267 - 200) / 2 ≈ 33 and dy = 0, so shifting by
            // -dx centres the crop horizontally.
            shaderMatrix.setTranslate(-dx, -dy);
        } else if (shapeMode == SHAPE_ROUND_RECT || shapeMode == SHAPE_OVAL) {
            if (bitmap == null || bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
                //当需要铺充满屏幕时，选择铺放图片长边、宽边中较大的倍数针对铺放图片缩放大小
                scale = Math.max(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());

                //调整使用TileMode.CLAMP模式，用于平铺的变换矩阵
                //当进行图形着色区域大小调整时，可在原绘制图形基础上继续增加绘图区域大小
                //对于图形着色区域多余绘图区域部分的，按照边缘像素进行拉伸
                float dx = (bitmap.getWidth() * scale - getWidth()) / 2;
                float dy = (bitmap.getHeight() * scale - getHeight()) / 2;
                shaderMatrix.setTranslate(-dx, -dy);
            }
        }
        //按照计算的scale，增加变换矩阵的缩放倍数
        shaderMatrix.preScale(scale, scale);
        //配置图像着色为经过变换后的变换矩阵
        bitmapShader.setLocalMatrix(shaderMatrix);
        //配置图像着色为经过变换后的变换矩阵
        bitmapShader.setLocalMatrix(shaderMatrix);
        //将变换后的图像着色器赋值填充画笔
        fillPaint.setShader(bitmapShader);
    }

    /**
     * drawable转bitmap
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable hands back its own bitmap. Any other drawable is rendered at its
        // intrinsic size. Drawables with no intrinsic size are rendered at the view's size, and
        // at least 1px, because Bitmap.createBitmap throws when a side is 0 or less.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(getWidth(), 1);
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 设置形状模式
     *
     * @param shapeMode 圆形、圆角矩形 or 椭圆
     */
    public RoundImageView setShapeMode(int shapeMode) {
        // Setting the current mode again does nothing, so no relayout is requested.
        if (this.shapeMode != shapeMode) {
            //当形状模式变化时
            this.shapeMode = shapeMode;
            // Any value other than the three constants becomes an oval; for example, 5 is stored
            // as SHAPE_OVAL.
            if (this.shapeMode != SHAPE_ROUND_RECT && this.shapeMode != SHAPE_CIRCLE && this.shapeMode != SHAPE_OVAL) {
                //当形状模式不为圆形、矩形、椭圆中一种时，自动配置为椭圆
                this.shapeMode = SHAPE_OVAL;
            }
            //请求重新布局界面，并且请求绘制
            requestLayout();
        }
        return this;
    }

    /**
     * 设置矩形圆角半径
     */
    public RoundImageView setCornerRadius(int cornerRadius) {
        // Arguments are in dp and are stored as whole pixels; at density 2.625, 10dp becomes 26.25
        // and is truncated to 26.
        int radius = dpToPx(cornerRadius);
        if (this.cornerRadius != radius) {
            this.cornerRadius = radius;
            invalidate();
        }
        return this;
    }

    /**
     * 设置左上角圆角半径
     */
    public RoundImageView setTopLeftRadius(int topLeftRadius) {
        int radius = dpToPx(topLeftRadius);
        if (this.topLeftRadius != radius) {
            this.topLeftRadius = radius;
            invalidate();
        }
        return this;
    }

    /**
     * 设置右上角圆角半径
     */
    public RoundImageView setTopRightRadius(int topRightRadius) {
        int radius = dpToPx(topRightRadius);
        if (this.topRightRadius != radius) {
            this.topRightRadius = radius;
            invalidate();
        }
        return this;
    }

    /**
     * 设置左下角圆角半径
     */
    public RoundImageView setBottomLeftRadius(int bottomLeftRadius) {
        int radius = dpToPx(bottomLeftRadius);
        if (this.bottomLeftRadius != radius) {
            this.bottomLeftRadius = radius;
            invalidate();
        }
        return this;
    }

    /**
     * 设置右下角圆角半径
     */
    public RoundImageView setBottomRightRadius(int bottomRightRadius) {
        int radius = dpToPx(bottomRightRadius);
        if (this.bottomRightRadius != radius) {
            this.bottomRightRadius = radius;
            invalidate();
        }
        return this;
    }

    /**
     * 设置边框宽度
     */
    public RoundImageView setBorderWidth(int borderWidth) {
        int width = dpToPx(borderWidth);
        // Only a redraw is requested, so the circle radius and the rect inset computed during
        // layout keep using the old width until the next measure or size change.
        if (this.borderWidth != width) {
            //当边框宽度改变时
            this.borderWidth = width;
            //重绘
            invalidate();
        }
        return this;
    }

    /**
     * 设置边框颜色
     */
    public RoundImageView setBorderColor(int borderColor) {
        // Colours are compared as packed ARGB ints, so only an exact value change triggers a
        // redraw.
        if (this.borderColor != borderColor) {
            //当边框颜色改变时
            this.borderColor = borderColor;
            //重绘
            invalidate();
        }
        return this;
    }

    /**
     * 工具方法：将dp转化为px
     */
    private int dpToPx(int dp) {
        // The cast truncates toward zero, so fractional pixel results are dropped rather than
        // rounded.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }
}
