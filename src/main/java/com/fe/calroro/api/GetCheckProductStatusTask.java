/*
 * Declares the server error codes for product availability checks and the two check modes, single
 * and batch, for subclasses typed to ProductDetail; the constructor passes a null context.
 */
package com.fe.calroro.api;

import com.fe.calroro.model.ProductDetail;

public abstract class GetCheckProductStatusTask extends BaseApiTask<ProductDetail> {

	public enum ERROR_CODE {
		
		PRODUCT_SHELF_OFF(40201),
		PRODUCT_NOT_EXISTS(40202),
		PRODUCT_SOLD_OUT(40203),
		PRODUCT_QTY_INSUFFICIENT(40204);
		
		int errorCode;
		
		ERROR_CODE(int errorCode) {
			this.errorCode = errorCode; 
		}
		
		public int getErrorCode() {
			return errorCode;
		}
		
	}
	
	public enum FUNCTION_CODE {
		CHECK_SINGLE_PRODUCT,
		CHECK_BATCH_PRODUCT
	}
	
	protected GetCheckProductStatusTask() {
		super(null);
		
	}

}
