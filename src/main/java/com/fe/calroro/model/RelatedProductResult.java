/*
 * Acts as its own Gson deserializer for a related-products response holding code, message,
 * timestamp and a payload list. A null JSON element, or a missing or empty payload, becomes a
 * result whose payload holds a single empty RelatedProductVO, so after deserialize the payload
 * always has at least one entry. Otherwise the element is parsed again with a plain Gson. The
 * related products in the first payload entry then get their special price set from price and are
 * flagged as discounted.
 */
package com.fe.calroro.model;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class RelatedProductResult implements JsonDeserializer<RelatedProductResult> {

	/**
	 * Stays "0" when the JSON omits code, and also in the null-input result, which is built
	 * through this constructor.
	 */
	@SerializedName("code")
	private String code = "0";
	
	@SerializedName("message")
	private String message;

	@SerializedName("timestamp")
	private String timestamp;

	@SerializedName("payload")
	private List<RelatedProductVO> payload;
	
	public String getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}
	
	public String getTimestamp() {
		return timestamp;
	}
	
	public List<RelatedProductVO> getPayload() {
		return payload;
	}

	@Override
	public RelatedProductResult deserialize(JsonElement json, Type typeOfT,
			JsonDeserializationContext context) throws JsonParseException {
		RelatedProductResult generateProductResult = null;
		List<RelatedProductVO> relatedProductVOList = new ArrayList<>();
		RelatedProductVO generateProductVO = new RelatedProductVO();

		if (json.isJsonNull()) {
			generateProductResult = new RelatedProductResult();
			relatedProductVOList.add(generateProductVO);
			generateProductResult.payload = relatedProductVOList;
		} else {
			// A fresh Gson has no custom deserializer registered, so it maps the fields by
			// reflection and does not call back into this method. A JsonParseException it raises
			// propagates to the caller.
			Gson gson = new Gson();
			generateProductResult = gson.fromJson(json.toString(), RelatedProductResult.class);

			List<RelatedProductVO> generateProductVOList = generateProductResult.getPayload();
			// A missing or empty payload is replaced with the same single empty entry as the null case.
			if (generateProductVOList == null || generateProductVOList.isEmpty()) {
				relatedProductVOList.add(generateProductVO);
				generateProductResult.payload = relatedProductVOList;
			} else {
				updateRelatedProduct(generateProductVOList);
			}
		}
		
		return generateProductResult;
	}

	/**
	 * 沿用原本價格到specialPrice欄位中，並標示為折扣
	 */
	private void updateRelatedProduct(List<RelatedProductVO> productVOList) {
		if (productVOList == null || productVOList.isEmpty()) {
			return;
		}

		//只取第一筆資料
		RelatedProductVO relatedProductVO = productVOList.get(0);
		if (relatedProductVO == null) {
			return;
		}
		List<Products> relatedProducts = relatedProductVO.getRelatedProducts();
		if (relatedProducts == null || relatedProducts.isEmpty()) {
			return;
		}

		// Null entries in the list are skipped rather than removed.
		for (Products product : relatedProducts) {
			if (product == null) {
				continue;
			}

			// For example, a product with price 480 ends up with special price 480 and discount
			// true, whatever special price the JSON carried.
			product.setSpecialPrice(product.getPrice());
			product.setDiscount(true);
		}
	}

	/**
	 * Payload entry whose product list is read from the relationalProducts key. Its no-arg
	 * constructor also builds the empty placeholder entry that deserialize uses.
	 */
	public static class RelatedProductVO extends BaseModel {

		@SerializedName("relationalProducts")
		private List<Products> relatedProducts;

		public RelatedProductVO() {
			super();
		}

		public List<Products> getRelatedProducts() {
			return this.relatedProducts;
		}
	}
}
