/*
 * Binds the invoice form: address buttons and input, personal and company receipt sections,
 * donation items, a member check row and their title, hint and error texts. bind is the only path
 * to an instance. It looks up 45 required children of the given root one after another, storing
 * each in a local, and passes all of them with the root to the private constructor, which copies
 * them into public final fields. The first lookup that returns null ends the sequence and is
 * reported by resource name through NullPointerException, so no half-filled binding is ever built.
 */
package app.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calroro.mobileapp.R;

/**
 * View binding for the invoice form.
 */
public final class InvoiceFormBinding implements ViewBinding {
    /**
     * Root passed to bind, cast to ConstraintLayout; getRoot returns it, while every other view is
     * reachable as a public field.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * A ConstraintLayout Barrier from barrierAddressButtons; though it draws nothing, it is as
     * required as any visible view, and a layout without it makes bind throw.
     */
    @NonNull
    public final Barrier addressButtonsBarrier;

    /**
     * areaButton, cityButton, clearAddressButton and sameAsConsigneeButton are TextView fields, so
     * bind accepts any TextView subclass at those IDs.
     */
    @NonNull
    public final TextView areaButton;

    @NonNull
    public final TextView cityButton;

    @NonNull
    public final TextView clearAddressButton;

    @NonNull
    public final TextView sameAsConsigneeButton;

    /**
     * The four divider fields are typed as plain View, so whatever view type sits at those IDs is
     * accepted.
     */
    @NonNull
    public final View companyDividerLine;

    /**
     * Bound from R.id.contentView; any type other than ConstraintLayout at that ID fails the
     * assignment in bind with ClassCastException.
     */
    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final View dividerLine;

    @NonNull
    public final View divider2Line;

    @NonNull
    public final View donationDividerLine;

    /**
     * Five EditText fields for typed entries; a view at one of these IDs that is not an EditText
     * fails the cast in bind.
     */
    @NonNull
    public final EditText addressInput;

    @NonNull
    public final EditText companyReceiptNameInput;

    @NonNull
    public final EditText companyReceiptNumberInput;

    @NonNull
    public final EditText nameInput;

    @NonNull
    public final EditText phoneReceiptCodeInput;

    /**
     * companyInfoGroup and personalInfoGroup are bound from group_company_info and
     * group_personal_info; both are typed ConstraintLayout.
     */
    @NonNull
    public final ConstraintLayout companyInfoGroup;

    @NonNull
    public final ConstraintLayout personalInfoGroup;

    /**
     * Guideline from guidelineStart; like the barrier, it is a layout helper that bind still
     * requires.
     */
    @NonNull
    public final Guideline startGuideline;

    @NonNull
    public final ImageView checkImage;

    /**
     * invoiceAddressLayout, invoiceHintLayout and invoiceLayout drop the View suffix of their IDs
     * invoiceAddressView, invoiceHintView and invoiceView.
     */
    @NonNull
    public final ConstraintLayout invoiceAddressLayout;

    @NonNull
    public final ConstraintLayout invoiceHintLayout;

    @NonNull
    public final ConstraintLayout invoiceLayout;

    /**
     * ImageView fields; any ImageView subclass at their IDs passes the cast in bind.
     */
    @NonNull
    public final ImageView companyReceiptCodeImage;

    @NonNull
    public final ImageView donationReceiptCodeImage;

    @NonNull
    public final ImageView mobileInvoiceCleanImage;

    @NonNull
    public final ImageView personalReceiptCodeImage;

    @NonNull
    public final ConstraintLayout memberInvoiceCheckLayout;

    @NonNull
    public final TextView checkTitleText;

    @NonNull
    public final TextView companyCodeErrorText;

    @NonNull
    public final TextView companyNameText;

    @NonNull
    public final TextView companyNameErrorText;

    @NonNull
    public final TextView companyNumText;

    @NonNull
    public final TextView companyReceiptTitleText;

    /**
     * The Hyper text fields sit beside same-named Title fields for the company, donation and
     * personal receipts; each is a separate required view with its own ID ending in Hyper.
     */
    @NonNull
    public final TextView companyReceiptTitleHyperText;

    @NonNull
    public final TextView donationReceiptTitleText;

    @NonNull
    public final TextView donationReceiptTitleHyperText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView invoiceContentTitleText;

    @NonNull
    public final TextView invoiceTitleText;

    @NonNull
    public final TextView memberInvoiceHintText;

    @NonNull
    public final TextView personalDonationReceiptContentText;

    @NonNull
    public final TextView personalPhoneReceiptDescText;

    @NonNull
    public final TextView personalReceiptErrorText;

    @NonNull
    public final TextView personalReceiptTitleText;

    @NonNull
    public final TextView personalReceiptTitleHyperText;

    /**
     * Private and called only from bind, so every argument is a view already found and
     * type-checked; it just stores them and adds no checks of its own.
     */
    private InvoiceFormBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier addressButtonsBarrier,
        @NonNull TextView areaButton, @NonNull TextView cityButton, @NonNull TextView clearAddressButton,
        @NonNull TextView sameAsConsigneeButton, @NonNull View companyDividerLine,
        @NonNull ConstraintLayout contentLayout, @NonNull View dividerLine, @NonNull View divider2Line,
        @NonNull View donationDividerLine, @NonNull EditText addressInput,
        @NonNull EditText companyReceiptNameInput, @NonNull EditText companyReceiptNumberInput,
        @NonNull EditText nameInput, @NonNull EditText phoneReceiptCodeInput,
        @NonNull ConstraintLayout companyInfoGroup, @NonNull ConstraintLayout personalInfoGroup,
        @NonNull Guideline startGuideline, @NonNull ImageView checkImage,
        @NonNull ConstraintLayout invoiceAddressLayout, @NonNull ConstraintLayout invoiceHintLayout,
        @NonNull ConstraintLayout invoiceLayout, @NonNull ImageView companyReceiptCodeImage,
        @NonNull ImageView donationReceiptCodeImage, @NonNull ImageView mobileInvoiceCleanImage,
        @NonNull ImageView personalReceiptCodeImage, @NonNull ConstraintLayout memberInvoiceCheckLayout,
        @NonNull TextView checkTitleText, @NonNull TextView companyCodeErrorText,
        @NonNull TextView companyNameText, @NonNull TextView companyNameErrorText,
        @NonNull TextView companyNumText, @NonNull TextView companyReceiptTitleText,
        @NonNull TextView companyReceiptTitleHyperText, @NonNull TextView donationReceiptTitleText,
        @NonNull TextView donationReceiptTitleHyperText, @NonNull TextView hintText,
        @NonNull TextView invoiceContentTitleText, @NonNull TextView invoiceTitleText,
        @NonNull TextView memberInvoiceHintText, @NonNull TextView personalDonationReceiptContentText,
        @NonNull TextView personalPhoneReceiptDescText, @NonNull TextView personalReceiptErrorText,
        @NonNull TextView personalReceiptTitleText, @NonNull TextView personalReceiptTitleHyperText) {
        // Assignments follow the parameter order. When adding a view, add the field, the
        // parameter, the lookup in bind and the argument in the final new call in matching
        // positions. Many neighbours share a type, so a misplaced argument still compiles.
        this.rootView = rootView;
        this.addressButtonsBarrier = addressButtonsBarrier;
        this.areaButton = areaButton;
        this.cityButton = cityButton;
        this.clearAddressButton = clearAddressButton;
        this.sameAsConsigneeButton = sameAsConsigneeButton;
        this.companyDividerLine = companyDividerLine;
        this.contentLayout = contentLayout;
        this.dividerLine = dividerLine;
        this.divider2Line = divider2Line;
        this.donationDividerLine = donationDividerLine;
        this.addressInput = addressInput;
        this.companyReceiptNameInput = companyReceiptNameInput;
        this.companyReceiptNumberInput = companyReceiptNumberInput;
        this.nameInput = nameInput;
        this.phoneReceiptCodeInput = phoneReceiptCodeInput;
        this.companyInfoGroup = companyInfoGroup;
        this.personalInfoGroup = personalInfoGroup;
        this.startGuideline = startGuideline;
        this.checkImage = checkImage;
        this.invoiceAddressLayout = invoiceAddressLayout;
        this.invoiceHintLayout = invoiceHintLayout;
        this.invoiceLayout = invoiceLayout;
        this.companyReceiptCodeImage = companyReceiptCodeImage;
        this.donationReceiptCodeImage = donationReceiptCodeImage;
        this.mobileInvoiceCleanImage = mobileInvoiceCleanImage;
        this.personalReceiptCodeImage = personalReceiptCodeImage;
        this.memberInvoiceCheckLayout = memberInvoiceCheckLayout;
        this.checkTitleText = checkTitleText;
        this.companyCodeErrorText = companyCodeErrorText;
        this.companyNameText = companyNameText;
        this.companyNameErrorText = companyNameErrorText;
        this.companyNumText = companyNumText;
        this.companyReceiptTitleText = companyReceiptTitleText;
        this.companyReceiptTitleHyperText = companyReceiptTitleHyperText;
        this.donationReceiptTitleText = donationReceiptTitleText;
        this.donationReceiptTitleHyperText = donationReceiptTitleHyperText;
        this.hintText = hintText;
        this.invoiceContentTitleText = invoiceContentTitleText;
        this.invoiceTitleText = invoiceTitleText;
        this.memberInvoiceHintText = memberInvoiceHintText;
        this.personalDonationReceiptContentText = personalDonationReceiptContentText;
        this.personalPhoneReceiptDescText = personalPhoneReceiptDescText;
        this.personalReceiptErrorText = personalReceiptErrorText;
        this.personalReceiptTitleText = personalReceiptTitleText;
        this.personalReceiptTitleHyperText = personalReceiptTitleHyperText;
    }

    /**
     * Returns ConstraintLayout, narrower than the View that ViewBinding's getRoot declares, so
     * callers get ConstraintLayout methods without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Each step sets id, looks up the view of that ID and breaks to the error path on null;
     * lookups run in the listed order, so when several views are absent only the first is
     * reported.
     */
    @NonNull
    public static InvoiceFormBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so its value survives the break and can be turned
        // into a name afterwards.
        int id;
        missingId: {
            id = R.id.barrierAddressButtons;
            // findChildViewById is generic, so the Barrier type is checked only by the cast at
            // this assignment; a view of another type throws ClassCastException rather than taking
            // the missing-ID path.
            Barrier addressButtonsBarrier = ViewBindings.findChildViewById(rootView, id);
            if (addressButtonsBarrier == null) {
                break missingId;
            }

            id = R.id.btnArea;
            TextView areaButton = ViewBindings.findChildViewById(rootView, id);
            if (areaButton == null) {
                break missingId;
            }

            id = R.id.btnCity;
            TextView cityButton = ViewBindings.findChildViewById(rootView, id);
            if (cityButton == null) {
                break missingId;
            }

            id = R.id.btnClearAddress;
            TextView clearAddressButton = ViewBindings.findChildViewById(rootView, id);
            if (clearAddressButton == null) {
                break missingId;
            }

            // Example: a layout holding btnArea, btnCity and btnClearAddress but not
            // btnSameAsConsignee leaves id at R.id.btnSameAsConsignee when this check breaks, and
            // all 40 later lookups are skipped.
            id = R.id.btnSameAsConsignee;
            TextView sameAsConsigneeButton = ViewBindings.findChildViewById(rootView, id);
            if (sameAsConsigneeButton == null) {
                break missingId;
            }

            id = R.id.company_divider_line;
            View companyDividerLine = ViewBindings.findChildViewById(rootView, id);
            if (companyDividerLine == null) {
                break missingId;
            }

            id = R.id.contentView;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            // Note the crossed names: R.id.divider fills dividerLine here and R.id.divider_line
            // fills divider2Line next, so renaming either ID changes which field gets which view.
            id = R.id.divider;
            View dividerLine = ViewBindings.findChildViewById(rootView, id);
            if (dividerLine == null) {
                break missingId;
            }

            id = R.id.divider_line;
            View divider2Line = ViewBindings.findChildViewById(rootView, id);
            if (divider2Line == null) {
                break missingId;
            }

            id = R.id.donation_divider_line;
            View donationDividerLine = ViewBindings.findChildViewById(rootView, id);
            if (donationDividerLine == null) {
                break missingId;
            }

            id = R.id.etAddress;
            EditText addressInput = ViewBindings.findChildViewById(rootView, id);
            if (addressInput == null) {
                break missingId;
            }

            // The Code suffix in etCompanyReceiptNameCode and etCompanyReceiptNumberCode is absent
            // from the field names companyReceiptNameInput and companyReceiptNumberInput.
            id = R.id.etCompanyReceiptNameCode;
            EditText companyReceiptNameInput = ViewBindings.findChildViewById(rootView, id);
            if (companyReceiptNameInput == null) {
                break missingId;
            }

            id = R.id.etCompanyReceiptNumberCode;
            EditText companyReceiptNumberInput = ViewBindings.findChildViewById(rootView, id);
            if (companyReceiptNumberInput == null) {
                break missingId;
            }

            id = R.id.etName;
            EditText nameInput = ViewBindings.findChildViewById(rootView, id);
            if (nameInput == null) {
                break missingId;
            }

            id = R.id.etPhoneReceiptCode;
            EditText phoneReceiptCodeInput = ViewBindings.findChildViewById(rootView, id);
            if (phoneReceiptCodeInput == null) {
                break missingId;
            }

            id = R.id.group_company_info;
            // If group_company_info is a ConstraintLayout Group helper rather than a
            // ConstraintLayout, this assignment throws ClassCastException, since Group does not
            // extend ConstraintLayout.
            ConstraintLayout companyInfoGroup = ViewBindings.findChildViewById(rootView, id);
            if (companyInfoGroup == null) {
                break missingId;
            }

            id = R.id.group_personal_info;
            ConstraintLayout personalInfoGroup = ViewBindings.findChildViewById(rootView, id);
            if (personalInfoGroup == null) {
                break missingId;
            }

            id = R.id.guidelineStart;
            Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
            if (startGuideline == null) {
                break missingId;
            }

            // imgCheck uses an img prefix, unlike the iv prefix of the other four images, but
            // binds the same way into an ImageView field.
            id = R.id.imgCheck;
            ImageView checkImage = ViewBindings.findChildViewById(rootView, id);
            if (checkImage == null) {
                break missingId;
            }

            id = R.id.invoiceAddressView;
            ConstraintLayout invoiceAddressLayout = ViewBindings.findChildViewById(rootView, id);
            if (invoiceAddressLayout == null) {
                break missingId;
            }

            id = R.id.invoiceHintView;
            ConstraintLayout invoiceHintLayout = ViewBindings.findChildViewById(rootView, id);
            if (invoiceHintLayout == null) {
                break missingId;
            }

            id = R.id.invoiceView;
            // If an ID appears more than once under the root, the lookup yields a single match and
            // the other views with that ID are not bound.
            ConstraintLayout invoiceLayout = ViewBindings.findChildViewById(rootView, id);
            if (invoiceLayout == null) {
                break missingId;
            }

            id = R.id.ivCompanyReceiptCode;
            ImageView companyReceiptCodeImage = ViewBindings.findChildViewById(rootView, id);
            if (companyReceiptCodeImage == null) {
                break missingId;
            }

            id = R.id.ivDonationReceiptCode;
            ImageView donationReceiptCodeImage = ViewBindings.findChildViewById(rootView, id);
            if (donationReceiptCodeImage == null) {
                break missingId;
            }

            // iv_mobile_invoice_clean is the one snake_case image ID; its field is
            // mobileInvoiceCleanImage.
            id = R.id.iv_mobile_invoice_clean;
            ImageView mobileInvoiceCleanImage = ViewBindings.findChildViewById(rootView, id);
            if (mobileInvoiceCleanImage == null) {
                break missingId;
            }

            id = R.id.ivPersonalReceiptCode;
            ImageView personalReceiptCodeImage = ViewBindings.findChildViewById(rootView, id);
            if (personalReceiptCodeImage == null) {
                break missingId;
            }

            // memberInvoiceCheck maps to memberInvoiceCheckLayout; the field gains a Layout suffix
            // that the ID lacks.
            id = R.id.memberInvoiceCheck;
            ConstraintLayout memberInvoiceCheckLayout = ViewBindings.findChildViewById(rootView, id);
            if (memberInvoiceCheckLayout == null) {
                break missingId;
            }

            // From here on every lookup is a TextView, eighteen in all; a view at one of these IDs
            // that is not a TextView, such as a plain layout, fails with ClassCastException.
            id = R.id.tvCheckTitle;
            TextView checkTitleText = ViewBindings.findChildViewById(rootView, id);
            if (checkTitleText == null) {
                break missingId;
            }

            id = R.id.tvCompanyCodeError;
            TextView companyCodeErrorText = ViewBindings.findChildViewById(rootView, id);
            if (companyCodeErrorText == null) {
                break missingId;
            }

            id = R.id.tvCompanyName;
            TextView companyNameText = ViewBindings.findChildViewById(rootView, id);
            if (companyNameText == null) {
                break missingId;
            }

            // tvCompanyName and tvCompanyNameError are separate IDs and separate fields; mixing
            // them up in the lookup would still compile because both are TextView.
            id = R.id.tvCompanyNameError;
            TextView companyNameErrorText = ViewBindings.findChildViewById(rootView, id);
            if (companyNameErrorText == null) {
                break missingId;
            }

            id = R.id.tvCompanyNum;
            TextView companyNumText = ViewBindings.findChildViewById(rootView, id);
            if (companyNumText == null) {
                break missingId;
            }

            id = R.id.tvCompanyReceiptTitle;
            TextView companyReceiptTitleText = ViewBindings.findChildViewById(rootView, id);
            if (companyReceiptTitleText == null) {
                break missingId;
            }

            id = R.id.tvCompanyReceiptTitleHyper;
            TextView companyReceiptTitleHyperText = ViewBindings.findChildViewById(rootView, id);
            if (companyReceiptTitleHyperText == null) {
                break missingId;
            }

            id = R.id.tvDonationReceiptTitle;
            TextView donationReceiptTitleText = ViewBindings.findChildViewById(rootView, id);
            if (donationReceiptTitleText == null) {
                break missingId;
            }

            id = R.id.tvDonationReceiptTitleHyper;
            TextView donationReceiptTitleHyperText = ViewBindings.findChildViewById(rootView, id);
            if (donationReceiptTitleHyperText == null) {
                break missingId;
            }

            // tvHint binds hintText; it is a different ID from tvMemberInvoiceHint, which is bound
            // a few steps later to memberInvoiceHintText.
            id = R.id.tvHint;
            TextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = R.id.tvInvoiceContentTitle;
            TextView invoiceContentTitleText = ViewBindings.findChildViewById(rootView, id);
            if (invoiceContentTitleText == null) {
                break missingId;
            }

            id = R.id.tvInvoiceTitle;
            TextView invoiceTitleText = ViewBindings.findChildViewById(rootView, id);
            if (invoiceTitleText == null) {
                break missingId;
            }

            id = R.id.tvMemberInvoiceHint;
            TextView memberInvoiceHintText = ViewBindings.findChildViewById(rootView, id);
            if (memberInvoiceHintText == null) {
                break missingId;
            }

            id = R.id.tvPersonalDonationReceiptContent;
            TextView personalDonationReceiptContentText = ViewBindings.findChildViewById(rootView, id);
            if (personalDonationReceiptContentText == null) {
                break missingId;
            }

            id = R.id.tvPersonalPhoneReceiptDesc;
            TextView personalPhoneReceiptDescText = ViewBindings.findChildViewById(rootView, id);
            if (personalPhoneReceiptDescText == null) {
                break missingId;
            }

            // The error text fields companyCodeErrorText, companyNameErrorText and
            // personalReceiptErrorText are bound like any other view; this class sets neither
            // their text nor their visibility.
            id = R.id.tvPersonalReceiptError;
            TextView personalReceiptErrorText = ViewBindings.findChildViewById(rootView, id);
            if (personalReceiptErrorText == null) {
                break missingId;
            }

            id = R.id.tvPersonalReceiptTitle;
            TextView personalReceiptTitleText = ViewBindings.findChildViewById(rootView, id);
            if (personalReceiptTitleText == null) {
                break missingId;
            }

            id = R.id.tvPersonalReceiptTitleHyper;
            TextView personalReceiptTitleHyperText = ViewBindings.findChildViewById(rootView, id);
            if (personalReceiptTitleHyperText == null) {
                break missingId;
            }

            // Reached only when all 45 lookups succeeded; the root cast to ConstraintLayout
            // happens here, last, so a wrong root type surfaces after the child checks rather than
            // as a missing-view error.
            return new InvoiceFormBinding((ConstraintLayout) rootView, addressButtonsBarrier, areaButton,
                    cityButton, clearAddressButton, sameAsConsigneeButton, companyDividerLine,
                    contentLayout, dividerLine, divider2Line, donationDividerLine, addressInput,
                    companyReceiptNameInput, companyReceiptNumberInput, nameInput,
                    phoneReceiptCodeInput, companyInfoGroup, personalInfoGroup, startGuideline,
                    checkImage, invoiceAddressLayout, invoiceHintLayout, invoiceLayout,
                    companyReceiptCodeImage, donationReceiptCodeImage, mobileInvoiceCleanImage,
                    personalReceiptCodeImage, memberInvoiceCheckLayout, checkTitleText,
                    companyCodeErrorText, companyNameText, companyNameErrorText, companyNumText,
                    companyReceiptTitleText, companyReceiptTitleHyperText, donationReceiptTitleText,
                    donationReceiptTitleHyperText, hintText, invoiceContentTitleText,
                    invoiceTitleText, memberInvoiceHintText, personalDonationReceiptContentText,
                    personalPhoneReceiptDescText, personalReceiptErrorText, personalReceiptTitleText,
                    personalReceiptTitleHyperText);
        }

        // getResourceName converts the integer in id to its package:type/entry form, so the
        // message names the layout ID to search for; if id is unknown to the resources, this call
        // throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // The NullPointerException signals a required view absent from the tree; no view in this
        // form is optional, so a layout variant lacking any one of the 45 IDs cannot be bound.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
