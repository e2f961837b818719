/*
 * Builds and drives a purchase screen: it looks up every view once, hooks taps up to the shared
 * view model, and redraws sections when new state arrives. `onViewCreated` fills the nullable view
 * fields, creates the coupon and payment-method adapters, and subscribes to `priceState` and
 * `purchaseOptionsState`. Emissions are moved to the main scheduler and handed to
 * `FragmentStateCollector` objects built with this fragment. The bind and update methods take
 * ready-made UI values and only set text, visibility and tint. Every view access uses `?.`, so a
 * call made before `onViewCreated` or after the view is gone does nothing. `onDestroyView`
 * disposes both subscriptions and drops the adapters.
 */
package app.payment

import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Bundle
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.recyclerview.widget.RecyclerView
import app.hknmtta.obdscan.R
import app.reactive.Schedulers
import app.tasks.asObservable
import ru.rustore.sdk.pay.internal.presentation.ui.view.SdkPaySwitchView
import core.Disposable

/**
 * The layout id passed to the `Fragment` constructor is inflated by the framework. `onViewCreated`
 * therefore always sees the full hierarchy that it searches with `findViewById`.
 */
class PurchaseCreationFragment :
    Fragment(R.layout.sdk_pay_purchase_creation_layout) {

    /**
     * The store comes from the parent fragment, so this view model is shared with anything else
     * using that store and outlives this fragment's view. A null `factoryProducer` falls back to
     * the fragment's default factory. `requireParentFragment` throws if this fragment is not
     * nested, at the first access, which here happens in `onViewCreated`.
     */
    val viewModel: PurchaseCreationViewModel by createViewModelLazy(
        PurchaseCreationViewModel::class,
        storeProducer = { requireParentFragment().viewModelStore },
        factoryProducer = null,
    )

    /**
     * The view fields stay null until `onViewCreated` assigns them. A `findViewById` miss also
     * leaves a field null, and every later write to it is skipped.
     */
    var rustoreLogo: ImageView? = null
    var testModeMarker: TextView? = null
    var testModeMarkerSpacer: View? = null
    var progressIndicatorLayout: View? = null
    var contentLayout: LinearLayout? = null
    var productImage: ImageView? = null
    var productTitle: TextView? = null
    var productSubtitle: TextView? = null
    var priceCell: View? = null
    var price: TextView? = null
    var originalPrice: TextView? = null
    var purchaseInterval: TextView? = null
    var detailsOriginalPrice: TextView? = null
    var detailsDiscountIcon: ImageView? = null
    var priceDetailsLayout: View? = null
    var priceDiscountLayout: View? = null
    var priceBonusesDiscountLayout: View? = null
    var discount: TextView? = null
    var bonusesDiscount: TextView? = null
    var totalPrice: TextView? = null
    var rootDiscountLayout: View? = null
    var discountErrorAnchor: View? = null
    var couponsCellLayout: View? = null
    var couponContentLayout: View? = null
    var couponSelectionTitle: TextView? = null
    var couponsCount: TextView? = null
    var selectedCouponNominalLayout: View? = null
    var selectedCouponNominal: TextView? = null
    var unselectCouponIcon: View? = null
    var openCouponListIcon: View? = null
    var couponList: RecyclerView? = null
    var couponSelectionHint: TextView? = null
    var bonusesCellLayout: View? = null
    var bonusesTopSpace: View? = null
    var bonusesDivider: View? = null
    var bonusesTotalCount: TextView? = null
    var bonusesWithdrawCount: TextView? = null
    var bonusesStatusText: TextView? = null
    var bonusesSwitcher: SdkPaySwitchView? = null
    var bonusesAccumulateView: View? = null
    var bonusesAccumulateCount: TextView? = null
    var paymentMethodBlock: LinearLayout? = null
    var paymentMethods: RecyclerView? = null
    var basicPurchaseButtonLayout: FrameLayout? = null
    var purchaseButton: Button? = null
    var sbpPurchaseButton: FrameLayout? = null
    var sbpPurchaseButtonPrice: TextView? = null
    var sberPayPurchaseButton: FrameLayout? = null
    var sberPayPurchaseButtonPrice: TextView? = null
    var eripPurchaseButton: FrameLayout? = null
    var eripPurchaseButtonPrice: TextView? = null
    var offerConsent: TextView? = null
    var eripGuide: TextView? = null
    var unauthorizedConditions: TextView? = null
    var promoTariffCell: View? = null
    var promoTariffInterval: TextView? = null
    var promoTariffPrice: TextView? = null
    var startTariffCell: View? = null
    var startTariffInterval: TextView? = null
    var startTariffPrice: TextView? = null
    var standardTariffCell: View? = null
    var standardTariffInterval: TextView? = null
    var standardTariffPrice: TextView? = null
    var subscriptionTariffsLayout: View? = null
    var subscriptionTotalPrice: TextView? = null
    var subscriptionPromoTariffContent: View? = null
    var subscriptionPromoTariffText: TextView? = null
    var userInfoLayout: LinearLayout? = null
    var userName: TextView? = null
    var userAvatar: ImageView? = null
    var userInfoActionIcon: ImageView? = null

    /**
     * Both adapters are created inside `onViewCreated` and set to null in `onDestroyView`. After
     * the view is destroyed, the `submitList` calls made through them are skipped.
     */
    var couponsAdapter: SelectableListAdapter? = null
    var paymentMethodsAdapter: SelectableListAdapter? = null

    /**
     * These handles are returned by `subscribe`. They are the only way `onDestroyView` can stop
     * state from reaching views that no longer exist.
     */
    var priceSubscription: Disposable? = null
    var optionsSubscription: Disposable? = null

    /**
     * The views must be assigned before any click listener or subscription is set up. The
     * subscriptions come last, so that the first emitted state finds every field already
     * populated.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rustoreLogo = view.findViewById(R.id.sdk_pay_rustore_logo)
        testModeMarker = view.findViewById(R.id.sdk_pay_test_mode_marker)
        testModeMarkerSpacer = view.findViewById(R.id.sdk_pay_test_mode_marker_spaser)
        progressIndicatorLayout = view.findViewById(R.id.sdk_pay_progress_indicator_layout)
        contentLayout = view.findViewById(R.id.sdk_pay_content_layout)
        productImage = view.findViewById(R.id.sdk_pay_product_image)
        productTitle = view.findViewById(R.id.sdk_pay_product_title)
        productSubtitle = view.findViewById(R.id.sdk_pay_product_subtitle)
        priceCell = view.findViewById(R.id.sdk_pay_price_cell)
        price = view.findViewById(R.id.sdk_pay_price)
        originalPrice = view.findViewById(R.id.sdk_pay_original_price)
        purchaseInterval = view.findViewById(R.id.sdk_pay_purchase_interval)
        detailsOriginalPrice = view.findViewById(R.id.sdk_pay_details_original_price)
        detailsDiscountIcon = view.findViewById(R.id.sdk_pay_details_discount_icon)
        priceDetailsLayout = view.findViewById(R.id.sdk_pay_price_details_layout)
        priceDiscountLayout = view.findViewById(R.id.sdk_pay_price_discount_layout)
        priceBonusesDiscountLayout = view.findViewById(R.id.sdk_pay_price_bonuses_discount_layout)
        discount = view.findViewById(R.id.sdk_pay_discount)
        bonusesDiscount = view.findViewById(R.id.sdk_pay_bonuses_discount)
        totalPrice = view.findViewById(R.id.sdk_pay_total_price)
        rootDiscountLayout = view.findViewById(R.id.sdk_pay_root_discount_layout)

        couponsCellLayout = view.findViewById(R.id.sdk_pay_coupons_cell_layout)
        couponContentLayout = view.findViewById(R.id.sdk_pay_coupon_content_layout)
        couponSelectionTitle = view.findViewById(R.id.sdk_pay_coupon_selection_title)
        couponsCount = view.findViewById(R.id.sdk_pay_coupons_count)
        selectedCouponNominalLayout = view.findViewById(R.id.sdk_pay_selected_coupon_nominal_layout)
        selectedCouponNominal = view.findViewById(R.id.sdk_pay_selected_coupon_nominal)
        unselectCouponIcon = view.findViewById(R.id.sdk_pay_unselect_coupon_icon)
        openCouponListIcon = view.findViewById(R.id.sdk_pay_open_coupon_list_icon)
        // A tap on a coupon row goes straight to `viewModel.changeCouponStatus`, and reading
        // `viewModel` here is what first creates it. With `itemAnimator` set to null, list diffs
        // apply without change animations. `XDecoration` receives the large spacer for both outer
        // edges and the extra-small spacer between items.
        couponList = view.findViewById<RecyclerView>(R.id.sdk_pay_coupon_list).apply {
            couponsAdapter = SelectableListAdapter(
                listener = viewModel::changeCouponStatus,
            )
            adapter = couponsAdapter
            addItemDecoration(
                XDecoration(
                    left = resources.getDimensionPixelSize(R.dimen.sdk_pay_spacer_l),
                    middle = resources.getDimensionPixelSize(R.dimen.sdk_pay_spacer_xs),
                    right = resources.getDimensionPixelSize(R.dimen.sdk_pay_spacer_l)
                )
            )
            itemAnimator = null
        }
        couponSelectionHint = view.findViewById(R.id.sdk_pay_coupon_selection_hint)

        bonusesCellLayout = view.findViewById(R.id.sdk_pay_bonuses_cell_layout)
        bonusesTopSpace = view.findViewById(R.id.sdk_pay_bonuses_top_space)
        bonusesDivider = view.findViewById(R.id.sdk_pay_bonuses_divider)
        bonusesTotalCount = view.findViewById(R.id.sdk_pay_bonuses_total_count)
        bonusesWithdrawCount = view.findViewById(R.id.sdk_pay_bonuses_withdraw_count)
        bonusesStatusText = view.findViewById(R.id.sdk_pay_bonuses_status_text)
        bonusesSwitcher = view.findViewById(R.id.sdk_pay_bonuses_switcher)
        bonusesAccumulateView = view.findViewById(R.id.sdk_pay_bonuses_accumulate_view)
        bonusesAccumulateCount = view.findViewById(R.id.sdk_pay_bonuses_accumulate_count)

        basicPurchaseButtonLayout = view.findViewById(R.id.sdk_pay_basic_purchase_button_layout)
        purchaseButton = view.findViewById(R.id.sdk_pay_purchase_button)
        sbpPurchaseButton = view.findViewById(R.id.sdk_pay_sbp_purchase_button)
        sberPayPurchaseButton = view.findViewById(R.id.sdk_pay_sber_pay_purchase_button)
        eripPurchaseButton = view.findViewById(R.id.sdk_pay_erip_purchase_button)
        // The three price labels are searched inside their own button containers, not the root
        // view. If a container is missing, its price label stays null as well.
        sbpPurchaseButtonPrice =
            sbpPurchaseButton?.findViewById(R.id.sdk_pay_sbp_purchase_button_price)
        sberPayPurchaseButtonPrice =
            sberPayPurchaseButton?.findViewById(R.id.sdk_pay_sber_pay_purchase_button_price)
        eripPurchaseButtonPrice =
            eripPurchaseButton?.findViewById(R.id.sdk_pay_erip_purchase_button_price)

        paymentMethodBlock = view.findViewById(R.id.sdk_pay_payment_method_block)
        // This list is set up the same way as the coupon list, but a tap on a row calls
        // `setActivePaymentMethod`. The selected method then decides which purchase button
        // `updatePurchaseButtons` shows.
        paymentMethods = view.findViewById<RecyclerView>(R.id.sdk_pay_payment_methods).apply {
            paymentMethodsAdapter = SelectableListAdapter(
                listener = viewModel::setActivePaymentMethod,
            )
            adapter = paymentMethodsAdapter
            addItemDecoration(
                XDecoration(
                    left = resources.getDimensionPixelSize(R.dimen.sdk_pay_spacer_l),
                    middle = resources.getDimensionPixelSize(R.dimen.sdk_pay_spacer_xs),
                    right = resources.getDimensionPixelSize(R.dimen.sdk_pay_spacer_l)
                )
            )
            itemAnimator = null
        }

        offerConsent = view.findViewById(R.id.sdk_pay_offer_consent)
        eripGuide = view.findViewById(R.id.sdk_pay_erip_guide)
        unauthorizedConditions = view.findViewById(R.id.sdk_pay_unauthorized_conditions)
        discountErrorAnchor = view.findViewById(R.id.sdk_pay_discount_error_anchor)

        promoTariffCell = view.findViewById(R.id.sdk_pay_promo_tariff_cell)
        promoTariffInterval = view.findViewById(R.id.sdk_pay_promo_tariff_interval)
        promoTariffPrice = view.findViewById(R.id.sdk_pay_promo_tariff_price)
        startTariffCell = view.findViewById(R.id.sdk_pay_start_tariff_cell)
        startTariffInterval = view.findViewById(R.id.sdk_pay_start_tariff_interval)
        startTariffPrice = view.findViewById(R.id.sdk_pay_start_tariff_price)
        standardTariffCell = view.findViewById(R.id.sdk_pay_standard_tariff_cell)
        standardTariffInterval = view.findViewById(R.id.sdk_pay_standard_tariff_interval)
        standardTariffPrice = view.findViewById(R.id.sdk_pay_standard_tariff_price)
        subscriptionTariffsLayout = view.findViewById(R.id.sdk_pay_subscription_tariffs_layout)
        subscriptionTotalPrice = view.findViewById(R.id.sdk_pay_subscription_total_price)
        subscriptionPromoTariffContent =
            view.findViewById(R.id.sdk_pay_subscription_promo_tariff_purchase_content)
        // The promo text is found inside the promo content view, so it is null whenever that
        // container is absent.
        subscriptionPromoTariffText =
            subscriptionPromoTariffContent?.findViewById(R.id.sdk_pay_subscription_promo_tariff_text)

        userInfoLayout = view.findViewById(R.id.sdk_pay_user_info)
        // The name, avatar and action icon are looked up under `userInfoLayout`. `bindUserInfo`
        // shows or hides them together.
        userName = userInfoLayout?.findViewById(R.id.sdk_pay_user_name)
        userAvatar = userInfoLayout?.findViewById(R.id.sdk_pay_user_avatar)
        userInfoActionIcon = userInfoLayout?.findViewById(R.id.sdk_pay_user_info_action_icon)

        // Each purchase button sends one fixed `PurchaseType`. Only the buttons left visible by
        // `updatePurchaseButtons` can be tapped.
        purchaseButton?.setOnClickListener {
            viewModel.executePurchaseTypeCreation(PurchaseType.Default)
        }

        sbpPurchaseButton?.setOnClickListener {
            viewModel.executePurchaseTypeCreation(PurchaseType.Sbp)
        }

        sberPayPurchaseButton?.setOnClickListener {
            viewModel.executePurchaseTypeCreation(PurchaseType.SberPay)
        }

        eripPurchaseButton?.setOnClickListener {
            viewModel.executePurchaseTypeCreation(PurchaseType.Erip)
        }

        // The coupon cell and the selected-coupon nominal both call `switchCouponList`. The new
        // expanded state then comes back through `isListExpanded` in `updateCouponAndBonuses`.
        couponsCellLayout?.setOnClickListener {
            viewModel.switchCouponList()
        }

        // The switcher reports checked changes straight to the view model. This listener is
        // removed in `onDestroyView`.
        bonusesSwitcher?.setListener(viewModel::changeBonusesStatus)

        selectedCouponNominalLayout?.setOnClickListener {
            viewModel.switchCouponList()
        }

        priceCell?.setOnClickListener {
            viewModel.navigateToPriceDetails()
        }

        // Tapping the block only asks the view model to toggle the list. The list itself is
        // refilled by `updatePaymentMethods`.
        paymentMethodBlock?.setOnClickListener {
            viewModel.switchPaymentMethodListVisibility()
        }
        userInfoLayout?.setOnClickListener {
            viewModel.navigateToProfile()
        }

        // The link colour comes from the `sdk_pay_text_accent` theme attribute, with a light
        // colour resource as fallback. Both links below use it.
        val policy = getString(R.string.sdk_pay_unauthorized_user_purchase_conditions)
        val linkColor = with(requireContext()) {
            getColor(resolveColorRes(R.attr.sdk_pay_text_accent, R.color.sdk_pay_text_accent_light))
        }
        // Two `setLink` calls mark two different words in the same policy text. One leads to the
        // offer information and the other to the privacy policy.
        val unauthorizedUserConditions = SpannableString(policy).apply {
            setLink(
                string = policy,
                linkedWord = getString(R.string.sdk_pay_offer_link_text),
                linkColor = linkColor,
            ) { viewModel.navigateToOfferInformation() }
            setLink(
                string = policy,
                linkedWord = getString(R.string.sdk_pay_unauthorized_user_purchase_conditions_policy),
                linkColor = linkColor,
            ) { viewModel.navigateToPrivacyPolicy() }
        }
        unauthorizedConditions?.text = unauthorizedUserConditions
        // Clickable spans in a `TextView` receive taps only when a `LinkMovementMethod` is
        // installed. Without this line, neither link would react.
        unauthorizedConditions?.movementMethod = LinkMovementMethod.getInstance()

        // `offerConsent` is handled by the `setLinkedText` helper instead of building a spannable
        // by hand. Its single linked word also opens the offer information.
        offerConsent?.setLinkedText(
            string = getString(R.string.sdk_pay_offer_consent),
            linkedWord = getString(R.string.sdk_pay_offer_link_text),
            listener = { viewModel.navigateToOfferInformation() },
        )

        // Each view-model state is turned into an observable and switched to the main scheduler,
        // because the collectors touch views. The two collectors differ only in their second
        // constructor argument.
        priceSubscription = viewModel.priceState
            .asObservable()
            .observeOn(Schedulers.main())
            .subscribe(onNext = FragmentStateCollector(this, 2))

        optionsSubscription = viewModel.purchaseOptionsState
            .asObservable()
            .observeOn(Schedulers.main())
            .subscribe(onNext = FragmentStateCollector(this, 1))
    }

    /**
     * The plural resource is picked by the period's concrete subtype. `count` is passed twice:
     * once to choose the plural form and once as the format argument. For example,
     * `SubscriptionPeriodMonths` with count 3 uses `sdk_pay_months_count` for quantity 3 and fills
     * in 3. The `when` has no `else` branch, so a new period subtype needs its own branch before
     * this compiles. `requireContext` throws if the fragment is detached.
     */
    fun formatPeriod(
        period: SubscriptionPeriod,
    ): String = when (period) {
        is SubscriptionPeriodDays -> {
            requireContext().getPluralsString(
                R.plurals.sdk_pay_days_count,
                period.count,
                period.count
            )
        }
        is SubscriptionPeriodMonths -> {
            requireContext().getPluralsString(
                R.plurals.sdk_pay_months_count,
                period.count,
                period.count
            )
        }
        is SubscriptionPeriodYears -> {
            requireContext().getPluralsString(
                R.plurals.sdk_pay_years_count,
                period.count,
                period.count
            )
        }
    }

    /**
     * The image is loaded with a placeholder drawable and the bottom-sheet corner radius. A null
     * title or subtitle clears that text.
     */
    fun bindProductInfo(
        imageUrl: String?,
        title: String?,
        subtitle: String?,
    ) {
        productImage?.loadImage(
            imageUrl,
            R.drawable.sdk_pay_ic_product_image_placeholder,
            resources.getDimension(R.dimen.sdk_pay_bottom_sheet_image_product_radius),
        )
        productTitle?.text = title
        productSubtitle?.text = subtitle
    }

    /**
     * With a null `userInfo`, the whole user block and its action icon are hidden. Otherwise the
     * name is set and both are shown. The avatar is loaded only when present. If it is absent,
     * whatever the image view showed before stays.
     */
    fun bindUserInfo(
        userInfo: ProductDetails?,
    ) {
        if (userInfo != null) {
            userName?.text = userInfo.userName
            userInfo.avatar?.let {
                userAvatar?.loadImage(it.value, R.drawable.sdk_pay_no_user_avatar)
            }
            userInfoLayout?.visibility = View.VISIBLE
            userInfoActionIcon?.visibility = View.VISIBLE
        } else {
            userInfoLayout?.visibility = View.GONE
            userInfoActionIcon?.visibility = View.GONE
        }
    }

    /**
     * The top space and the divider always share one visibility.
     */
    fun updateBonusesDividers(
        visible: Boolean,
    ) {
        bonusesTopSpace?.visibility = if (visible) View.VISIBLE else View.GONE
        bonusesDivider?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Any non-zero amount shows the accumulate view with a "+" prefix, for example 15 becomes
     * "+15". Zero hides the view but leaves the old count text in place.
     */
    fun updateBonusesAccumulate(
        accumulate: Int,
    ) {
        if (accumulate != 0) {
            bonusesAccumulateView?.visibility = View.VISIBLE
            bonusesAccumulateCount?.text = "+$accumulate"
        } else {
            bonusesAccumulateView?.visibility = View.GONE
        }
    }

    /**
     * This is a member extension, so `requireContext` refers to the fragment's context. The
     * `negative` flag selects a pair of theme attribute and fallback colour for the text. A second
     * pair sets a single-colour tint over all compound drawables.
     */
    fun TextView.applyStatusTint(
        negative: Boolean,
    ) {
        // Negative status uses the negative text colour, and anything else uses the secondary text
        // colour.
        val (textAttr, textColorFallback) = if (negative)
            Pair(R.attr.sdk_pay_text_negative, R.color.sdk_pay_text_negative_light)
        else
            Pair(R.attr.sdk_pay_text_secondary, R.color.sdk_pay_text_secondary_light)

        setTextColor(
            requireContext().getColor(requireContext().resolveColorRes(textAttr, textColorFallback))
        )

        // Icons use the negative icon attribute when negative, and the accent icon attribute
        // otherwise.
        val (drawableTintAttr, drawableTintFallback) = if (negative)
            Pair(R.attr.sdk_pay_icon_negative, R.color.sdk_pay_text_negative_light)
        else
            Pair(R.attr.sdk_pay_icon_accent, R.color.sdk_pay_icon_accent_light)

        compoundDrawableTintList = ColorStateList.valueOf(
            requireContext().getColor(
                requireContext().resolveColorRes(drawableTintAttr, drawableTintFallback)
            )
        )
    }

    /**
     * Calling this hides the progress indicator and shows the content, so it ends any loading
     * state shown by `updateCouponAndBonuses`. The logo is hidden exactly when
     * `proceedPurchaseButton` is true.
     */
    fun setSectionsVisible(
        isTestMode: Boolean,
        displayConsent: Boolean,
        displayPolicy: Boolean,
        displayPromoTariff: Boolean,
        displaySubscriptionPromoTariffContent: Boolean,
        proceedPurchaseButton: Boolean,
        isEripPurchaseAllowed: Boolean,
    ) {
        progressIndicatorLayout?.visibility = View.GONE
        contentLayout?.visibility = View.VISIBLE
        rustoreLogo?.visibility = if (proceedPurchaseButton) {
            View.GONE
        } else {
            View.VISIBLE
        }
        testModeMarker?.visibility = if (isTestMode) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The test-mode spacer follows `displayPromoTariff`, not `isTestMode`.
        testModeMarkerSpacer?.visibility = if (displayPromoTariff) {
            View.VISIBLE
        } else {
            View.GONE
        }
        offerConsent?.visibility = if (displayConsent) {
            View.VISIBLE
        } else {
            View.GONE
        }
        unauthorizedConditions?.visibility = if (displayPolicy) {
            View.VISIBLE
        } else {
            View.GONE
        }
        subscriptionPromoTariffContent?.visibility = if (displaySubscriptionPromoTariffContent) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The ERIP guide is only ever turned visible here, never hidden. Hiding it is left to
        // `updateEripGuide`.
        if (isEripPurchaseAllowed) {
            eripGuide?.visibility = View.VISIBLE
        }
    }

    /**
     * ERIP counts as allowed when any listed method equals `EripPaymentMethod`. The guide is then
     * set to INVISIBLE, which keeps its space, and becomes visible only when `setSectionsVisible`
     * later gets `isEripPurchaseAllowed`. Calling the two methods in the other order leaves the
     * guide invisible. Without ERIP, the guide is GONE and its text is left untouched.
     */
    fun updateEripGuide(
        paymentMethods: List<PaymentMethodItem>,
        onlyAuthorizedMethods: Boolean,
        subscriptionPromotionEnabled: Boolean,
    ) {
        val isEripPurchaseAllowed = paymentMethods.any { it.method == EripPaymentMethod }
        if (isEripPurchaseAllowed) {
            eripGuide?.visibility = View.INVISIBLE
        } else {
            eripGuide?.visibility = View.GONE
        }
        // The branches are checked in order, so the promotion text wins over the other two. For
        // example, with ERIP allowed, promotion off and `onlyAuthorizedMethods` true, the third
        // branch sets text with a privacy-policy link.
        if (isEripPurchaseAllowed && subscriptionPromotionEnabled) {
            eripGuide?.text = getString(R.string.sdk_pay_erip_guide_for_subscription_promo_period)
        } else if (isEripPurchaseAllowed && !onlyAuthorizedMethods) {
            eripGuide?.text = getString(R.string.sdk_pay_erip_guide)
        } else if (isEripPurchaseAllowed && onlyAuthorizedMethods) {
            eripGuide?.setLinkedText(
                string = getString(R.string.sdk_pay_erip_guide_for_unauthorized),
                linkedWord = getString(R.string.sdk_pay_unauthorized_user_purchase_conditions_policy),
                listener = { viewModel.navigateToPrivacyPolicy() },
            )
        }
    }

    /**
     * Every call treats the price as a one-time purchase: the subscription tariffs are hidden and
     * the interval shows the one-time title. The price block is filled in, coupons, bonuses and
     * payment methods are delegated, and then every button label is set from `totalPrice`.
     */
    fun bindPriceDetails(
        price: PriceUiModel,
        couponsAvailability: Availability,
        bonusesState: WithdrawEnabledState,
        paymentMethods: List<PaymentMethodItem>,
        allowedPurchaseType: PaymentMethod,
        hasCoupons: Boolean,
        hasBonuses: Boolean,
    ) {
        this@PurchaseCreationFragment.subscriptionTariffsLayout?.visibility = View.GONE
        // The `this@` qualifier reaches the fragment's fields explicitly. This matters because the
        // `price` and `paymentMethods` parameters shadow fields with the same names.
        this@PurchaseCreationFragment.purchaseInterval?.text =
            getString(R.string.sdk_pay_one_time_purchase_title)

        priceDetailsLayout?.visibility = if (price.hasDetails) {
            View.VISIBLE
        } else {
            View.GONE
        }
        detailsOriginalPrice?.text = price.fullPrice
        // A non-null coupon discount or bonus discount switches to the discounted layout. For
        // example, with full price 100, discount 20, no bonuses and total 80, the main price shows
        // 80, the original shows 100 struck through, the discount row is shown and the bonuses row
        // is hidden.
        if (price.discount != null || price.bonusesDiscount != null) {
            // `this.price` is the `TextView` field, while the bare `price` is the `PriceUiModel`
            // parameter.
            this.price?.text = price.totalPrice
            originalPrice?.apply {
                visibility = View.VISIBLE
                // The strike-through flag is added with a bitwise OR so that other paint flags are
                // kept. The other branch never clears it, but it hides `originalPrice` instead.
                paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                text = price.fullPrice
            }
            priceDiscountLayout?.visibility = if (price.discount != null) {
                View.VISIBLE
            } else {
                View.GONE
            }
            discount?.text = price.discount
            priceBonusesDiscountLayout?.visibility = if (price.bonusesDiscount != null) {
                View.VISIBLE
            } else {
                View.GONE
            }
            bonusesDiscount?.text = price.bonusesDiscount
        } else {
            this.price?.text = price.fullPrice
            originalPrice?.visibility = View.GONE
            priceDiscountLayout?.visibility = View.GONE
            priceBonusesDiscountLayout?.visibility = View.GONE
        }
        // The details total is set in both branches. With no discount it equals the value shown as
        // the main price.
        totalPrice?.text = price.totalPrice

        updateCouponAndBonuses(couponsAvailability, bonusesState)
        updatePaymentMethods(paymentMethods, allowedPurchaseType)
        // Only the basic button switches to the proceed label when coupons exist. The SBP, SberPay
        // and ERIP labels always use the plain purchase text with the total.
        purchaseButton?.text = if (hasCoupons) {
            getString(R.string.sdk_pay_proceed_purchase_button, price.totalPrice)
        } else {
            getString(R.string.sdk_pay_purchase_button, price.totalPrice)
        }
        sbpPurchaseButtonPrice?.text =
            getString(R.string.sdk_pay_purchase_button, price.totalPrice)
        sberPayPurchaseButtonPrice?.text =
            getString(R.string.sdk_pay_purchase_button, price.totalPrice)
        eripPurchaseButtonPrice?.text =
            getString(R.string.sdk_pay_purchase_button, price.totalPrice)
        // `hasCoupons` is passed on as the `proceedPurchaseButton` flag. For SberPay this decides
        // whether the basic or the dedicated button is shown.
        updatePurchaseButtons(allowedPurchaseType, hasCoupons)
    }

    /**
     * The list goes to the adapter's differ, and then the list scrolls to the first item whose
     * method equals `purchaseType`. For example, with methods card, SBP and ERIP and type ERIP, it
     * scrolls to 2. A type missing from the list gives -1, which `coerceAtLeast` turns into 0.
     */
    fun updatePaymentMethods(
        paymentMethods: List<PaymentMethodItem>,
        purchaseType: PaymentMethod,
    ) {
        paymentMethodsAdapter?.differ?.submitList(paymentMethods)
        val scrollPosition = paymentMethods
            .indexOfFirst { it.method == purchaseType }
            .coerceAtLeast(0)
        // The qualifier is needed here because the parameter named `paymentMethods` hides the
        // `RecyclerView` field.
        this@PurchaseCreationFragment.paymentMethods?.smoothScrollToPosition(scrollPosition)
    }

    fun updateCouponAndBonuses(
        couponsAvailability: Availability,
        bonusesState: WithdrawEnabledState,
    ) {
        // Only the unavailable case counts here. The not-selected, selected and loading states all
        // keep the bonuses dividers and the root discount block eligible.
        val isCouponsUnavailable = couponsAvailability is CouponsUnavailable
        when (couponsAvailability) {
            is CouponsUnavailable -> {
                couponsCellLayout?.visibility = View.GONE
            }
            is CouponsNotSelected -> {
                couponsCellLayout?.visibility = View.VISIBLE
                couponContentLayout?.visibility = View.VISIBLE
                openCouponListIcon?.visibility = View.VISIBLE
                selectedCouponNominalLayout?.visibility = View.GONE
                couponsCount?.visibility = View.VISIBLE
                couponSelectionTitle?.apply {
                    visibility = View.VISIBLE
                    // The title depends on whether there is more than one coupon. One coupon gives
                    // the single-coupon title, while three give the general title and a count of
                    // "3".
                    text = if (couponsAvailability.coupons.size > 1) {
                        requireContext().getString(R.string.sdk_pay_coupon_not_selected_title)
                    } else {
                        requireContext().getString(R.string.sdk_pay_coupon_single_not_selected_title)
                    }
                }
                couponsCount?.text = couponsAvailability.coupons.size.toString()
                couponsAdapter?.differ?.submitList(couponsAvailability.coupons)
                // The list and the hint follow `isListExpanded` together, and this is the state
                // that `switchCouponList` changes.
                couponList?.visibility = if (couponsAvailability.isListExpanded) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                couponSelectionHint?.visibility = if (couponsAvailability.isListExpanded) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            is CouponSelected -> {
                couponsCellLayout?.visibility = View.VISIBLE
                couponContentLayout?.visibility = View.VISIBLE
                openCouponListIcon?.visibility = View.VISIBLE
                couponsCount?.visibility = View.GONE
                selectedCouponNominalLayout?.visibility = View.VISIBLE
                unselectCouponIcon?.visibility = View.VISIBLE
                couponSelectionTitle?.apply {
                    visibility = View.VISIBLE
                    // With several coupons, the selected title receives the coupon count as a
                    // format argument. The single-coupon title takes no argument.
                    text = if (couponsAvailability.coupons.size > 1) {
                        requireContext().getString(
                            R.string.sdk_pay_coupon_selected_title,
                            couponsAvailability.coupons.size,
                        )
                    } else {
                        requireContext().getString(R.string.sdk_pay_coupon_single_selected_title)
                    }
                }
                selectedCouponNominal?.apply {
                    // The nominal is shown after an en dash. The text and the background below
                    // take their colour from the coupon's colour, with six colours sharing the
                    // purple family.
                    text = "–${couponsAvailability.selectedCoupon.nominal}"
                    val color = with(requireContext()) {
                        // This `when` returns a colour resource id and has no `else`, so it must
                        // cover every `CouponColor` value. The id is converted to a colour only in
                        // the filter below.
                        when (couponsAvailability.selectedCoupon.color) {
                            CouponColor.FIRE_OPAL,
                            CouponColor.SAPPHIRE,
                            CouponColor.AMETHYST,
                            CouponColor.CRYSTAL,
                            CouponColor.RUBY,
                            CouponColor.EMERALD -> resolveColorRes(
                                R.attr.sdk_pay_rainbow_purple,
                                R.color.sdk_pay_rainbow_purple_light,
                            )

                            CouponColor.LAVENDER_LACE -> resolveColorRes(
                                R.attr.sdk_pay_rainbow_violet,
                                R.color.sdk_pay_rainbow_violet_light,
                            )

                            CouponColor.BLOOD_OPAL -> resolveColorRes(
                                R.attr.sdk_pay_rainbow_raspberry_pink,
                                R.color.sdk_pay_rainbow_raspberry_pink_light,
                            )

                            CouponColor.MOSS_AGATE -> resolveColorRes(
                                R.attr.sdk_pay_rainbow_green,
                                R.color.sdk_pay_rainbow_green_light,
                            )
                        }
                    }
                    // `compoundDrawables` always has four slots, and empty slots are null, hence
                    // the `it?.`. SRC_IN paints every drawn pixel in the chosen colour, so the
                    // icon keeps its shape but takes the coupon colour.
                    compoundDrawables.forEach {
                        it?.colorFilter =
                            PorterDuffColorFilter(requireContext().getColor(color), PorterDuff.Mode.SRC_IN)
                    }
                }
                // The nominal's background uses the subdued variant of the same colour family as
                // the text. If the background is null, nothing is tinted.
                selectedCouponNominalLayout?.let {
                    val color = with(requireContext()) {
                        getColor(
                            when (couponsAvailability.selectedCoupon.color) {
                                CouponColor.FIRE_OPAL,
                                CouponColor.SAPPHIRE,
                                CouponColor.AMETHYST,
                                CouponColor.CRYSTAL,
                                CouponColor.RUBY,
                                CouponColor.EMERALD -> resolveColorRes(
                                    R.attr.sdk_pay_rainbow_purple_subdued,
                                    R.color.sdk_pay_rainbow_purple_subdued_light,
                                )

                                CouponColor.LAVENDER_LACE -> resolveColorRes(
                                    R.attr.sdk_pay_rainbow_violet_subdued,
                                    R.color.sdk_pay_rainbow_violet_subdued_light,
                                )

                                CouponColor.BLOOD_OPAL -> resolveColorRes(
                                    R.attr.sdk_pay_rainbow_raspberry_pink_subdued,
                                    R.color.sdk_pay_rainbow_raspberry_pink_subdued_light,
                                )

                                CouponColor.MOSS_AGATE -> resolveColorRes(
                                    R.attr.sdk_pay_rainbow_green_subdued,
                                    R.color.sdk_pay_rainbow_green_subdued_light,
                                )
                            }
                        )
                    }
                    it.background?.setTint(color)
                }
                couponsAdapter?.differ?.submitList(couponsAvailability.coupons)
                couponList?.visibility = if (couponsAvailability.isListExpanded) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                couponSelectionHint?.visibility = if (couponsAvailability.isListExpanded) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
            }
            is CouponsLoading -> {
                // Loading only shows the progress indicator and leaves every other coupon view as
                // it was. `setSectionsVisible` is what hides the indicator again.
                progressIndicatorLayout?.visibility = View.VISIBLE
            }
        }
        // The bonuses divider and top space appear only when the coupon cell above them can
        // appear.
        val showBonusesDividers = !isCouponsUnavailable
        when (bonusesState) {
            is BonusesHidden -> {
                bonusesCellLayout?.visibility = View.GONE
                bonusesAccumulateView?.visibility = View.GONE
            }
            is BonusesNothingToRedeem -> {
                updateBonusesDividers(showBonusesDividers)
                bonusesCellLayout?.visibility = View.VISIBLE
                bonusesTotalCount?.visibility = View.VISIBLE
                // In the nothing-to-redeem state, the total is always shown as 0, whatever the
                // state holds.
                bonusesTotalCount?.text = requireContext().getString(
                    R.string.sdk_pay_bonuses_total_count,
                    0,
                )
                // The tint is applied after the text has been set. The status text below is tinted
                // the same way, driven by the state's `isNegative` flag.
                bonusesTotalCount?.applyStatusTint(bonusesState.isNegative)
                bonusesWithdrawCount?.visibility = View.GONE
                bonusesStatusText?.visibility = View.VISIBLE
                bonusesStatusText?.text = getString(
                    R.string.sdk_pay_bonuses_nothing_to_redeem,
                )
                bonusesStatusText?.applyStatusTint(bonusesState.isNegative)
                bonusesSwitcher?.visibility = View.VISIBLE
                bonusesSwitcher?.setChecked(bonusesState.isChecked)
                updateBonusesAccumulate(bonusesState.accumulateCount)
            }
            is BonusesCouponMaxDiscount -> {
                updateBonusesDividers(showBonusesDividers)
                bonusesCellLayout?.visibility = View.VISIBLE
                bonusesTotalCount?.visibility = View.GONE
                bonusesWithdrawCount?.visibility = View.GONE
                bonusesStatusText?.visibility = View.VISIBLE
                bonusesStatusText?.text =
                    getString(R.string.sdk_pay_bonuses_coupon_max_discount)
                bonusesStatusText?.applyStatusTint(bonusesState.isNegative)
                bonusesSwitcher?.visibility = View.VISIBLE
                bonusesSwitcher?.setChecked(bonusesState.isChecked)
                updateBonusesAccumulate(bonusesState.accumulateCount)
            }
            is BonusesMinPrice -> {
                updateBonusesDividers(showBonusesDividers)
                bonusesCellLayout?.visibility = View.VISIBLE
                bonusesTotalCount?.visibility = View.GONE
                bonusesWithdrawCount?.visibility = View.GONE
                bonusesStatusText?.visibility = View.VISIBLE
                bonusesStatusText?.text = getString(R.string.sdk_pay_bonuses_min_price)
                bonusesStatusText?.applyStatusTint(bonusesState.isNegative)
                bonusesSwitcher?.visibility = View.VISIBLE
                bonusesSwitcher?.setChecked(bonusesState.isChecked)
                updateBonusesAccumulate(bonusesState.accumulateCount)
            }
            is BonusesAccumulationOnly -> {
                // Accumulation-only hides the bonuses cell but still updates the dividers and may
                // show the "+N" accumulate view.
                updateBonusesDividers(showBonusesDividers)
                bonusesCellLayout?.visibility = View.GONE
                updateBonusesAccumulate(bonusesState.accumulateCount)
            }
            is BonusesUnavailable -> {
                updateBonusesDividers(showBonusesDividers)
                bonusesCellLayout?.visibility = View.VISIBLE
                bonusesTotalCount?.visibility = View.GONE
                bonusesWithdrawCount?.visibility = View.GONE
                bonusesStatusText?.visibility = View.VISIBLE
                bonusesStatusText?.text = getString(R.string.sdk_pay_bonuses_unavailable)
                // The unavailable status is always tinted as non-negative, and this state hides
                // the switcher.
                bonusesStatusText?.applyStatusTint(false)
                bonusesSwitcher?.visibility = View.GONE
                updateBonusesAccumulate(bonusesState.accumulateCount)
            }
            is BonusesWithdrawOn -> {
                updateBonusesDividers(showBonusesDividers)
                bonusesCellLayout?.visibility = View.VISIBLE
                bonusesTotalCount?.visibility = View.VISIBLE
                bonusesTotalCount?.text = requireContext().getString(
                    R.string.sdk_pay_bonuses_total_count,
                    bonusesState.totalCount,
                )
                bonusesWithdrawCount?.visibility = View.VISIBLE
                bonusesWithdrawCount?.text = requireContext().getString(
                    R.string.sdk_pay_bonuses_withdraw_count,
                    bonusesState.withdrawCount,
                )
                bonusesStatusText?.visibility = View.GONE
                bonusesSwitcher?.visibility = View.VISIBLE
                // Withdraw-on and withdraw-off set the switcher to a fixed true or false and hide
                // the status text, showing totals instead.
                bonusesSwitcher?.setChecked(true)
                updateBonusesAccumulate(bonusesState.accumulateCount)
            }
            is BonusesWithdrawOff -> {
                updateBonusesDividers(showBonusesDividers)
                bonusesCellLayout?.visibility = View.VISIBLE
                bonusesTotalCount?.visibility = View.VISIBLE
                bonusesTotalCount?.text = requireContext().getString(
                    R.string.sdk_pay_bonuses_total_count,
                    bonusesState.totalCount,
                )
                bonusesWithdrawCount?.visibility = View.VISIBLE
                bonusesWithdrawCount?.text = requireContext().getString(
                    R.string.sdk_pay_bonuses_withdraw_count,
                    bonusesState.withdrawCount,
                )
                bonusesStatusText?.visibility = View.GONE
                bonusesSwitcher?.visibility = View.VISIBLE
                bonusesSwitcher?.setChecked(false)
                updateBonusesAccumulate(bonusesState.accumulateCount)
            }
            is BonusesLoading -> {
                // As with coupon loading, only the progress indicator is touched in this branch.
                progressIndicatorLayout?.visibility = View.VISIBLE
            }
        }
        // The discount block is hidden only when there are no coupons and no bonuses cell to show
        val isBonusesCellHidden =
            bonusesState is BonusesHidden || bonusesState is BonusesAccumulationOnly
        // For example, unavailable coupons with `BonusesHidden` hide the block, while unavailable
        // coupons with `BonusesUnavailable` keep it visible.
        rootDiscountLayout?.visibility =
            if (!isCouponsUnavailable || !isBonusesCellHidden) {
                View.VISIBLE
            } else {
                View.GONE
            }
    }

    /**
     * Case by case, at most one purchase button is visible. Card, saved-card and default methods
     * show the basic button, and SBP and SBP-bank methods show the SBP button. ERIP shows the ERIP
     * button, and any other method shows none. Names without `is` are compared for equality as
     * single objects, while `is` names are matched by type.
     */
    fun updatePurchaseButtons(
        purchaseType: PaymentMethod,
        proceedPurchaseButton: Boolean,
    ) {
        basicPurchaseButtonLayout?.visibility =
            when (purchaseType) {
                is CardPaymentMethod,
                is SavedCardPaymentMethod,
                -> View.VISIBLE
                is DefaultPaymentMethod -> View.VISIBLE
                // For SberPay, `proceedPurchaseButton` swaps the buttons. When true, the basic
                // button with the proceed label is shown and the SberPay button is hidden. When
                // false, it is the other way round.
                SberPayPaymentMethod -> if (proceedPurchaseButton) {
                    View.VISIBLE
                } else {
                    View.GONE
                }
                else -> View.GONE
            }
        sbpPurchaseButton?.visibility =
            when (purchaseType) {
                SbpPaymentMethod,
                is SbpBankPaymentMethod,
                -> View.VISIBLE
                else -> View.GONE
            }
        sberPayPurchaseButton?.visibility =
            when (purchaseType) {
                SberPayPaymentMethod -> if (proceedPurchaseButton) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                else -> View.GONE
            }
        eripPurchaseButton?.visibility =
            when (purchaseType) {
                EripPaymentMethod -> View.VISIBLE
                else -> View.GONE
            }
    }

    /**
     * The switcher listener is removed, the adapters are dropped and both subscriptions are
     * disposed before `super`. After this, state emissions no longer reach the old views, and
     * `onViewCreated` rebuilds everything for a new view.
     */
    override fun onDestroyView() {
        bonusesSwitcher?.setListener(null)
        couponsAdapter = null
        paymentMethodsAdapter = null
        priceSubscription?.dispose()
        optionsSubscription?.dispose()
        super.onDestroyView()
    }

    companion object {
        /**
         * The first character is uppercased and the rest is copied unchanged, so "monthly" becomes
         * "Monthly". An empty string is returned as is. `Char.uppercase` returns a `String`, so
         * one character may expand into several.
         */
        @JvmStatic
        fun capitalize(text: String): String =
            if (text.isNotEmpty()) text[0].uppercase() + text.substring(1) else text
    }
}
