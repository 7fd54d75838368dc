/*
 * Single-choice list of icon masks. names comes from the masks_names string array, and maskIcons
 * holds one drawable per position in the same order. selectedPosition starts at 0, so the first
 * entry is marked selected until another is tapped. A tap updates selectedPosition, passes the
 * chosen drawable to the MaskSelectListener and rebinds every row so that only the new row is in
 * the selected state.
 */
package apk.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.cyvelor.shortcut.R;

import kotlin.jvm.internal.Intrinsics;

/**
 * 蒙版选择Adapter
 */
public final class MaskAdapter extends RecyclerView.Adapter {
    /**
     * Its length sets the item count, and every index into it is also used as an index into
     * maskIcons.
     */
    public final String[] names;

    public final int[] maskIcons;

    /**
     * Position 0 means no mask: clicking that row passes null instead of a drawable.
     */
    public int selectedPosition;

    public final Context context;

    public final MaskSelectListener listener;

    public final class MaskHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView imageView;

        public final TextView nameView;

        public MaskHolder(View view) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            this.imageView = (ImageView) view.findViewById(R.id.imgMask);
            this.nameView = (TextView) view.findViewById(R.id.tvName);
            view.setOnClickListener(this);
        }

        // 点击事件处理
        @Override
        public void onClick(View v) {
            selectedPosition = getAdapterPosition();
            // Example: tapping position 2 passes the mask_square drawable. Tapping position 0
            // passes null, even though that row shows mask_default.
            listener.onMaskSelected(selectedPosition != 0 ? context.getDrawable(maskIcons[selectedPosition]) : null);
            // A full rebind is needed because the previously selected row must also clear its
            // selected state, not just the tapped row.
            notifyDataSetChanged();
        }
    }

    public MaskAdapter(Context context2, MaskSelectListener itemSelectListener) {
        Intrinsics.checkNotNullParameter(context2, "context");
        Intrinsics.checkNotNullParameter(itemSelectListener, "itemSelectListener");
        this.context = context2;
        this.listener = itemSelectListener;
        String[] stringArray = context2.getResources().getStringArray(R.array.masks_names);
        Intrinsics.checkNotNullExpressionValue(stringArray, "context.resources.getStr\u2026rray(R.array.masks_names)");
        this.names = stringArray;
        this.maskIcons = new int[]{R.drawable.mask_default, R.drawable.mask_circle, R.drawable.mask_square, R.drawable.mask_rectangle, R.drawable.mask_squircle, R.drawable.mask_teardrop};
    }

    @Override
    public int getItemCount() {
        return this.names.length;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_mask, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "view");
        return new MaskHolder(inflate);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        MaskHolder maskHolder = (MaskHolder) viewHolder;
        TextView tvName = maskHolder.nameView;
        Intrinsics.checkNotNullExpressionValue(tvName, "tvName");
        tvName.setText(this.names[i]);
        maskHolder.imageView.setImageResource(this.maskIcons[i]);
        View itemView = maskHolder.itemView;
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        // Marks only the row whose position equals selectedPosition; after each tap every row
        // passes through here again.
        itemView.setSelected(this.selectedPosition == maskHolder.getAdapterPosition());
    }

    public interface MaskSelectListener {
        void onMaskSelected(Drawable drawable);
    }
}
