/*
 * Holds the settings of one invoice: copy type, carrier device, recipient, donation target, mobile
 * barcode, and flags for completed input, donating and default invoice. Everything is plain
 * get/set state with no checks, so keeping the fields consistent rests with callers.
 */
package com.fe.calroro.model;

import com.fe.calroro.model.datatype.InvoiceDeviceType;

import java.io.Serializable;

/**
 * Java serialization of an instance also writes recipient, donation and device, so their classes
 * must be serializable as well.
 */
public class Invoice extends BaseModel implements Serializable {
	private static final long serialVersionUID = -8921169405132930083L;

	/**
	 * Nested enum for the copy count; every Java enum is already Serializable.
	 */
	public enum InvoiceType implements Serializable {
		TWO_COPIES, THREE_COPIES
	}
	
	private boolean isInputComplete = false;
	
	private InvoiceType type;
	private InvoiceDeviceType device;
	/**
	 * Created up front, so getRecipient is non-null until setRecipient(null) is called; type,
	 * device and donation start null.
	 */
	private Recipient recipient = new Recipient();
	private Donation donation;
	
	/**
	 * invoiceTypeIndex, invoiceType and the InvoiceType enum held in type are separate fields, and
	 * nothing here keeps them in agreement.
	 */
	private int invoiceTypeIndex;
	private boolean isDonate = false;
	private String invoiceType;
	private String mobileBar;
	private boolean isDefaultInvoide = false;        // 是否為預設發票
	
	public InvoiceType getType() {
		return type;
	}
	
	public void setType(InvoiceType type) {
		this.type = type;
	}
	
	public InvoiceDeviceType getDevice() {
		return device;
	}
	
	public void setDevice(InvoiceDeviceType device) {
		this.device = device;
	}
	
	public Donation getDonation() {
		return donation;
	}
	
	public void setDonation(Donation donation) {
		this.donation = donation;
	}
	
	public boolean isInputComplete() {
		return isInputComplete;
	}
	
	public void setInputComplete(boolean isInputComplete) {
		this.isInputComplete = isInputComplete;
	}
	
	public Recipient getRecipient() {
		return recipient;
	}
	
	public void setRecipient(Recipient recipient) {
		this.recipient = recipient;
	}
	
	public int getInvoiceTypeIndex() {
		return invoiceTypeIndex;
	}

	public void setInvoiceTypeIndex(int invoiceTypeIndex) {
		this.invoiceTypeIndex = invoiceTypeIndex;
	}

	public boolean isDonate() {
		return isDonate;
	}

	public void setDonate(boolean isDonate) {
		this.isDonate = isDonate;
	}

	public String getInvoiceType() {
		return invoiceType;
	}
	
	public void setInvoiceType(String mInvoiceType) {
		this.invoiceType = mInvoiceType;
	}
	
	public String getMobileBar() {
		return mobileBar;
	}
	
	public void setMobileBar(String mMobileBar) {
		this.mobileBar = mMobileBar;
	}

	public boolean isDefaultInvoide() {
		return isDefaultInvoide;
	}

	public void setDefaultInvoide(boolean isDefaultInvoide) {
		this.isDefaultInvoide = isDefaultInvoide;
	}
}
