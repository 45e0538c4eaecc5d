/*
 * A card that shows one theme: a preview image loaded through Glide and sized by a ratio, a title,
 * a main, an edit and a delete button, and a hidden "in use" marker. All three buttons forward
 * clicks to a single OnActionClickListener and pass the clicked button, so one handler can tell
 * them apart. setTheme fills the title and image from the theme's name and icon.
 */
package com.bralerix.plugin.kika.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;
import com.ikeyboard.theme.DoctorStrange1.R;
import com.bralerix.plugin.kika.glide.ImeGlideModule;
import com.bralerix.plugin.kika.model.app.Theme;
import com.bralerix.plugin.views.widgets.RatioImageView;

public class SingleThemeView extends CardView
{

	private static final String TAG = SingleThemeView.class.getSimpleName();

	protected RatioImageView mImageView;
	protected AppCompatTextView mTextTitle;
	protected AppCompatImageButton mButtonAction;
	public AppCompatImageButton mEditButtonAction;
	public AppCompatImageButton mDeleteButtonAction;
	public ImageView mUsingImageView;

	protected OnActionClickListener mOnActionClickListener;

	public SingleThemeView(Context context)
	{
		super(context);
		init(context);
	}

	public SingleThemeView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	public SingleThemeView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		init(context);
	}

	/**
	 * Reads theme.name and theme.icon directly, so a null theme throws.
	 */
	private void buildUi(Theme theme)
	{
		setTitle(theme.name);
		setImage(theme.icon);
	}

	private void init(Context context)
	{
		// Inflated without attaching, so views are found and wired first. The content is added as
		// the card's child at the end of init.
		View contentView = LayoutInflater.from(context)
				.inflate(R.layout.view_theme_single, this, false);
		mImageView = contentView.findViewById(R.id.image_view);
		mTextTitle = contentView.findViewById(R.id.text_title);
		mButtonAction = contentView.findViewById(R.id.button_action);
		mUsingImageView = contentView.findViewById(R.id.using_img);
		mEditButtonAction = contentView.findViewById(R.id.edit_button_action);
		mDeleteButtonAction = contentView.findViewById(R.id.delete_button_action);
		// The listener is read at click time, so it can be set or replaced after construction.
		// While it is null, clicks are ignored.
		mButtonAction.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(mOnActionClickListener != null)
				{
					mOnActionClickListener.onClick(mButtonAction);
				}
			}
		});
		mEditButtonAction.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(mOnActionClickListener != null)
				{
					mOnActionClickListener.onClick(mEditButtonAction);
				}
			}
		});
		mDeleteButtonAction.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if(mOnActionClickListener != null)
				{
					mOnActionClickListener.onClick(mDeleteButtonAction);
				}
			}
		});
		addView(contentView);
		// Both values come from dimension resources, converted to whole pixels.
		setCardElevation(context.getResources()
				.getDimensionPixelSize(R.dimen.card_view_elevation));
		setRadius(context.getResources()
				.getDimensionPixelSize(R.dimen.card_view_corner_radius));

		// The in-use marker starts hidden. Callers show it through the public field.
		mUsingImageView.setVisibility(GONE);
	}

	public void setImage(String imageUrl)
	{
		// Keeps the downloaded source image in the disk cache. On a failed load it shows the
		// default gray color. The listener only passes errors on to ImeRequestListener's handling.
		Glide.with(getContext())
				.load(imageUrl)
				.diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .error(R.color.default_gray)
				.listener(new ImeGlideModule.ImeRequestListener<String, GlideDrawable>()
				{
					@Override
					public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource)
					{
						return super.onException(e, model, target, isFirstResource);
					}
				})
				.into(mImageView);
	}

	public void setOnActionClickListener(OnActionClickListener onActionClickListener)
	{
		mOnActionClickListener = onActionClickListener;
	}

	public void setRatio(float ratio)
	{
		if(mImageView != null)
		{
			// RatioImageView sizes the preview from this ratio. The call is skipped if the layout
			// had no image view.
			mImageView.setRatio(ratio);
		}
	}

	public void setTheme(Theme theme)
	{
		buildUi(theme);
	}

	public void setTitle(CharSequence title)
	{
		mTextTitle.setText(title);
	}

	@TargetApi(Build.VERSION_CODES.M)
	public void setTitleAppearance(int res)
	{
		// setTextAppearance(int) exists only from API 23. On older devices the title keeps its
		// layout style.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
		{
			mTextTitle.setTextAppearance(res);
		}
	}

	public interface OnActionClickListener
	{

		/**
		 * Receives the clicked button itself, so handlers compare it against the edit, delete or
		 * main button.
		 */
		void onClick(View button);
	}
}
