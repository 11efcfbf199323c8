package com.lansanix.pie.zzz.setting;

import kotlin.Metadata;

import com.lansanix.pie.ui.widget.TwoButtonDialog;

@Metadata(mv = {1, 1, 13}, d1 = {"\0\b\n\0\n\u0002\u0010\u0002\n\0\u0010\0\u001a\u00020\u0001H\n\u00a2\u0006\u0002\b\u0002"}, d2 = {"<anonymous>", "", "onClick"})
final class NoOpClickListener implements TwoButtonDialog.LeftClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    NoOpClickListener() {
    }

    @Override
    public final void onClick() {
    }
}
