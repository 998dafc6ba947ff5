package com.pritelor.core.barcode;

import c.h.a.b.l.c_2;

/**
 * Makes a tracker for each detected code: it shows the code on the overlay while it is seen and
 * reports it to the listener.
 */
public class BarcodeProcessor implements c_2.b_2<c.h.a.b.l.a.a_2> {
    private final GraphicOverlay<BarcodeGraphic> overlay;
    private final BarcodeListener listener;

    public BarcodeProcessor(GraphicOverlay<BarcodeGraphic> overlay, BarcodeListener listener) {
        this.overlay = overlay;
        this.listener = listener;
    }

    @Override
    public c_2.d_2<c.h.a.b.l.a.a_2> create(c.h.a.b.l.a.a_2 item) {
        return new GraphicTracker(new BarcodeGraphic(overlay));
    }

    private class GraphicTracker extends c_2.d_2<c.h.a.b.l.a.a_2> {
        private final BarcodeGraphic graphic;

        GraphicTracker(BarcodeGraphic graphic) {
            this.graphic = graphic;
        }

        @Override
        public void onNewItem(int id, c.h.a.b.l.a.a_2 item) {
            graphic.setId(id);
        }

        @Override
        public void onUpdate(c.h.a.b.l.a.a_2 item) {
            overlay.add(graphic);
            graphic.updateItem(item);
            if (listener != null) {
                listener.onBarcodeDetected(new Barcode(item.b));
            }
        }

        @Override
        public void onDone() {
            overlay.remove(graphic);
        }
    }
}
