/*
 * Page-change listener attached when PdfHandler loads a PDF; it keeps the handler reference but
 * ignores every page change.
 */
package com.renvivex.manage.activity;

import com.joanzapata.pdfview.listener.OnPageChangeListener;

class PdfPageChangeListener implements OnPageChangeListener {
    final PdfHandler handler;

    PdfPageChangeListener(PdfHandler pdfHandler) {
        this.handler = pdfHandler;
    }

    @Override
    public void onPageChanged(int currentPage, int pageCount) {

    }
}
