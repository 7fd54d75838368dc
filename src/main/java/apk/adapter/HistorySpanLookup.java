/*
 * Span lookup for a four-column grid: position 0 takes all 4 spans, and so does every position
 * while the adapter's items list is empty. For example, position 0 fills a whole row, while
 * position 3 takes 1 span when items are present.
 */
package apk.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * GridLayoutManager的跨度计算：首项或列表为空时占满一行（4列），其余各占一列
 */
public final class HistorySpanLookup extends GridLayoutManager.SpanSizeLookup {
    
    public final ApkAdapter adapter;
    
    public HistorySpanLookup(ApkAdapter adapter) {
        this.adapter = adapter;
    }
    
    @Override
    public int getSpanSize(int i) {
        return i == 0 || adapter.items.isEmpty() ? 4 : 1;
    }
}
