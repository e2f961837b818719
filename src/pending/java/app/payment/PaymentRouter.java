// Parked methods of app/payment/PaymentRouter.java: they open PurchaseWithSbpFragment (BindingPaymentFragment) and
// PurchaseWithSavedCardFragment (CombinePublisher), screens of another part; they go back into the class when those exist.
// openBindingPayment
    public final void openBindingPayment(String bindingId, PurchaseId purchaseId) {
        BaseFragment bindingPaymentFragment = new BindingPaymentFragment();
        bindingPaymentFragment.setArguments(ResolveInfoUtils.toBundle(new Pair("bindingId", new BindingId(bindingId)), new Pair("purchaseId", purchaseId)));
        showFragment(bindingPaymentFragment, new PaymentActionHandler(13, this, bindingPaymentFragment));
    }

// openBindingDetails
    public final void openBindingDetails(String bindingId) {
        CombinePublisher combinePublisher = new CombinePublisher();
        // Uses the key "bindingIdKey" with the raw string, unlike openBindingPayment, which uses
        // "bindingId" with a BindingId wrapper.
        combinePublisher.setArguments(ResolveInfoUtils.toBundle(new Pair("bindingIdKey", bindingId)));
        showFragment(combinePublisher, new PaymentActionHandler(11, this, combinePublisher));
    }

