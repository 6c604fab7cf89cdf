/*
 * Thread that runs the given Runnable and keeps ProductDetailActivity in activity.
 */
package com.renvivex.manage.activity;

class ProductDetailWorkerThread extends Thread {
    final ProductDetailActivity activity;

    ProductDetailWorkerThread(ProductDetailActivity activity, Runnable runnable) {
        super(runnable);
        this.activity = activity;
    }
}
