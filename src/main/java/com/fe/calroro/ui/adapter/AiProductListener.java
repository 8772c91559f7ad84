package com.fe.calroro.ui.adapter;

import com.fe.calroro.model.AiProduct;

public interface AiProductListener {
  void onItemClick(AiProduct product);
  void onRetry();
  void onAddToCart(AiProduct product);
  void onAiProductAction(AiProduct product, boolean isUp,Integer position);
}
