/*
 * Renders a list of booked shared-space items in a RecyclerView, one inflated row per item, and
 * forwards each row's unlock, cancel and details taps to one listener held by the adapter. Each
 * view holder looks up its child views once when it is built, and bind() refills them from the
 * item every time the row is reused. That covers the status label, reference, creation date,
 * cancellation info, date and time, and location. The holders read the adapter's listener at tap
 * time. The unlock and cancel handlers skip the call while it is null, but the details handler
 * calls it directly, so setListener should run before rows can be tapped.
 */
package com.dalteza.fusionapplication.feature.sharedspace.bookings;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.castellana200.castellana200.R;
import com.dalteza.fusionapplication.customview.CustomTextView;
import com.dalteza.fusionapplication.customview.HeaderWithIconView;
import com.dalteza.fusionapplication.customview.imageslider.ImageSlider;
import com.dalteza.fusionapplication.utility.DateTimeUtil;

import java.util.List;

import recycler.BaseRecyclerAdapter;
import baselist.BaseViewHolder;

class BookedSpacesAdapter extends BaseRecyclerAdapter<BookedSpaceItem> {
	/**
	 * Shared by every holder, because the holder is an inner class; stays null until setListener
	 * is called.
	 */
	private BookedSpaceActionListener listener;

	BookedSpacesAdapter(List<BookedSpaceItem> bookedSpaceItems) {
		super(bookedSpaceItems);
	}

	@NonNull
	@Override
	public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		// Every row uses the same layout, so viewType is ignored and each new holder inflates
		// row_booked_space.
		return new BookedSpaceViewHolder(parent);
	}

	public void setListener(@NonNull BookedSpaceActionListener listener) {
		this.listener = listener;
	}

	public interface BookedSpaceActionListener {
		void onUnlock(String bookId);

		void onCancel(String bookId, String title, String bookingDate, boolean isPastCutoff, int cancellationCutoff);

		void onDetails(BookedSpaceItem bookedSpaceItem);
	}

	private class BookedSpaceViewHolder extends BaseViewHolder<BookedSpaceItem> {
		private final ImageSlider imageSlider;
		private final View unlockButton;
		private final CustomTextView createDateText, referenceText;
		private final View detailsButton, cancelButton;
		private final CustomTextView statusLabel;
		private final HeaderWithIconView dateTimeHeader, addressHeader, cancellationHeader;

		private BookedSpaceViewHolder(ViewGroup parent) {
			// attachToRoot is false because RecyclerView attaches the row itself; the parent is
			// still passed so the row's layout params are resolved against the list.
			super(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_booked_space, parent, false));
			imageSlider = itemView.findViewById(R.id.image_slider);
			createDateText = itemView.findViewById(R.id.space_create_date);
			referenceText = itemView.findViewById(R.id.space_reference);
			unlockButton = itemView.findViewById(R.id.unlockBtn);
			cancelButton = itemView.findViewById(R.id.cancel_btn);
			detailsButton = itemView.findViewById(R.id.detailsBtn);
			statusLabel = itemView.findViewById(R.id.statusLabel);
			dateTimeHeader = itemView.findViewById(R.id.space_datetime);
			addressHeader = itemView.findViewById(R.id.space_address);
			cancellationHeader = itemView.findViewById(R.id.space_cancellation);
		}

		/**
		 * There is no null check here, unlike the other two handlers, so this relies on
		 * setListener having been called.
		 */
		private void onDetailsClick(BookedSpaceItem item, View view) {
			listener.onDetails(item);
		}

		private void onUnlockClick(BookedSpaceItem item, View view) {
			if (listener != null) {
				listener.onUnlock(item.bookId);
			}
		}

		private void onCancelClick(BookedSpaceItem item, View view) {
			if (listener != null) {
				// Passes the item's own cutoff flag and minutes so the receiver can choose between
				// cancelling and refusing without needing the whole item.
				listener.onCancel(item.bookId, item.title, item.date, item.isPastCancellationCutOff, item.cancellationCutoffMinutes);
			}
		}

		@Override
		public void bind(BookedSpaceItem item, int position) {
			imageSlider.setDataWithSubtitle(item.imageSlider, item.title, item.location);

			final Context context = itemView.getContext();

			// Only PENDING and APPROVED show the label; any other status hides it, which matters
			// because a recycled row may still show the label from an earlier item.
			switch (item.status) {
				case PENDING:
					statusLabel.setVisibility(View.VISIBLE);
					statusLabel.setText(context.getString(R.string.spaces_pending_approval));
					statusLabel.setTextColor(ContextCompat.getColor(context, R.color.text_grey_2));
					break;
				case APPROVED:
					statusLabel.setVisibility(View.VISIBLE);
					statusLabel.setText(context.getString(R.string.spaces_booking_confirmed));
					statusLabel.setTextColor(ContextCompat.getColor(context, R.color.success_text));
					break;
				default:
					statusLabel.setVisibility(View.GONE);
			}

			referenceText.setText(context.getString(R.string.spaces_reference_id, item.bookId));
			// A null or empty creation date hides the line. Otherwise a missing creation time
			// becomes "" so the format argument is empty rather than null; for example, date
			// "12/03" with a null time fills the second slot with nothing.
			if (TextUtils.isEmpty(item.createDate)) {
				createDateText.setVisibility(View.GONE);
			} else {
				final String postfix = TextUtils.isEmpty(item.createTime) ? "" : item.createTime;
				createDateText.setText(context.getString(R.string.spaces_create_date_time, item.createDate, postfix));
				createDateText.setVisibility(View.VISIBLE);
			}

			// Click listeners are set again on every bind so that a recycled row's taps carry the
			// item currently shown, not the one it was first bound to.
			detailsButton.setOnClickListener(view -> onDetailsClick(item, view));

			// The unlock button is shown only when the booking allows opening the door
			unlockButton.setVisibility(item.canOpenDoor ? View.VISIBLE : View.GONE);
			unlockButton.setOnClickListener(view -> onUnlockClick(item, view));
			cancelButton.setOnClickListener(view -> onCancelClick(item, view));

			// bind the cancellation time
			if (item.isPastCancellationCutOff) {
				// Being past the cutoff takes precedence: it shows the not-allowed title with no
				// subtitle even when cutoff minutes are set. Otherwise a positive cutoff shows the
				// allowed title with the duration, and zero or a negative value hides the header.
				cancellationHeader.bindTitle(context.getString(R.string.spaces_cancellation_not_allowed),
						null, R.drawable.ic_calendar_remove);
				cancellationHeader.setVisibility(View.VISIBLE);
			} else if (item.cancellationCutoffMinutes > 0) {
				cancellationHeader.setVisibility(View.VISIBLE);
				// The cutoff minutes are turned into readable duration text by DateTimeUtil and
				// inserted into the cancel-within string.
				final String cutoff = DateTimeUtil.formatDuration(context, item.cancellationCutoffMinutes, true);
				cancellationHeader.bindTitle(
						context.getString(R.string.cancellation_allowed),
						context.getString(R.string.spaces_cancel_within, cutoff),
						R.drawable.ic_calendar_remove);
			} else {
				cancellationHeader.setVisibility(View.GONE);
			}

			// bind date and time
			final String durationText = DateTimeUtil.formatDurationShort(context, item.durationMins);
			// Combines the display time with the short duration text from durationMins into the
			// subtitle shown under the booking date.
			final String timeDuration = context.getString(R.string.spaces_time, item.displayTime, durationText);
			dateTimeHeader.bindTitle(item.date, timeDuration, R.drawable.ic_calendar);

			// bind location
			addressHeader.bindTitle(context.getString(R.string.common_location), item.location.trim(), R.drawable.ic_location);
		}
	}
}
