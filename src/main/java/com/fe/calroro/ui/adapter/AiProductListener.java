package com.fe.calroro.ui.adapter;

import com.fe.calroro.model.AiProduct;

/**
 * Events of an AI product card. Each event has the names the lists that read it use; a list
 * overrides the names it needs, and a card's tap reaches every name of its event.
 */
public interface AiProductListener {
  /** The card was shown. */
  default void onItemClick(AiProduct product) {
    onProductPreview(product);
    onProductSelected(product);
    onProductViewed(product);
    onProductImpression(product);
    onProductView(product);
  }
  default void onProductPreview(AiProduct product) {}
  default void onProductSelected(AiProduct product) {}
  default void onProductViewed(AiProduct product) {}
  default void onProductImpression(AiProduct product) {}
  default void onProductView(AiProduct product) {}

  /** The user must log in first. */
  default void onRetry() {
    onLoginRequested();
    onRefresh();
    onMoreClicked();
    onMoreClick();
    onClose();
  }
  default void onLoginRequired() { onRetry(); }
  default void onLoginRequested() {}
  default void onRefresh() {}
  default void onMoreClicked() {}
  default void onMoreClick() {}
  default void onClose() {}

  /** The card was tapped: the product opens. */
  default void onAddToCart(AiProduct product) {
    onProductAddToCart(product);
    onProductDetailOpened(product);
    onProductClicked(product);
  }
  default void onProductClick(AiProduct product) { onAddToCart(product); }
  default void onProductAddToCart(AiProduct product) {}
  default void onProductDetailOpened(AiProduct product) {}
  default void onProductClicked(AiProduct product) {}

  /** The heart was toggled: isUp is the state asked for. */
  default void onAiProductAction(AiProduct product, boolean isUp, Integer position) {
    onProductFavoriteChanged(product, isUp, position);
    onProductAction(product, isUp, position);
    onCompareChanged(product, isUp, position);
    onFavoriteClick(product, isUp, position);
    onLikeClick(product, isUp, position);
  }
  default void onLikeChanged(AiProduct product, boolean isUp, Integer position) { onAiProductAction(product, isUp, position); }
  default void onProductFavoriteChanged(AiProduct product, boolean isUp, Integer position) {}
  default void onProductAction(AiProduct product, boolean isUp, Integer position) {}
  default void onCompareChanged(AiProduct product, boolean isUp, Integer position) {}
  default void onFavoriteClick(AiProduct product, boolean isUp, Integer position) {}
  default void onLikeClick(AiProduct product, boolean isUp, Integer position) {}

  /** A hidden ("cover") price was tapped. */
  default void onCoverPriceClick(AiProduct product) {}
}
