/*
 * Publishes entries and view actions to the Firebase app index. A product becomes one Indexable
 * whose URL is a search URL built from its pid. Terms from the keyword trainer are turned into
 * text-document indexables for a batch update, or into plain strings. For terms, pair-word entries
 * come first and recent keyword hits after them, and the combined result is capped at a
 * caller-given count. The Context passed to the constructor is used only to read the app name
 * string for those text entries.
 */
package com.calroro.mobileapp.indexing;

import android.content.Context;
import android.text.TextUtils;

import com.fe.calroro.App;
import com.fe.calroro.model.ProductDetail;
import com.fe.calroro.state.KeywordTrainer;
import com.fe.calroro.state.TimedWordCount;
import com.calroro.mobileapp.R;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.appindexing.Action;
import com.google.firebase.appindexing.FirebaseAppIndex;
import com.google.firebase.appindexing.FirebaseUserActions;
import com.google.firebase.appindexing.Indexable;
import com.google.firebase.appindexing.builders.Actions;
import com.google.firebase.appindexing.builders.Indexables;
import com.drabevel.ScoredTerm;

import java.util.ArrayList;
import java.util.List;

public class AppIndexer {
	private final String logTag = AppIndexer.class.getSimpleName();
	private Context context;

	public AppIndexer(Context context) {
		this.context = context;
	}

	public void index(ProductDetail productDetail, String[] keywords) {
		if (productDetail != null) {
			String productName;
			// An empty display name falls back to the product name.
			if (TextUtils.isEmpty(productDetail.getName())) {
				productName = productDetail.getProductName();
			} else {
				productName = productDetail.getName();
			};
			// updateIndexable skips the product when name, URL, image URL or description is null
			// or empty.
			boolean result = updateIndexable(productName,
				buildSearchUrl(String.valueOf(productDetail.getPid())),
				productDetail.getImageUrl(), productDetail.getDescription(),
				keywords);
		} else {
			App.logError(logTag, "index(), productDetail is null");
		}
	}

	public void startUserAction(Action viewAction) {
		FirebaseUserActions.getInstance().start(viewAction);
	}

	public void endUserAction(Action viewAction) {
		FirebaseUserActions.getInstance().end(viewAction);
	}

	/**
	 * A null product is logged and still yields a view action, with an empty name and URL.
	 */
	public Action getViewAction(ProductDetail productDetail) {
		String productName = "";
		String productUrl = "";
		if (productDetail != null) {
			if (TextUtils.isEmpty(productDetail.getName())) {
				productName = productDetail.getProductName();
			} else {
				productName = productDetail.getName();
			}
			productUrl = buildSearchUrl(String.valueOf(productDetail.getPid()));
		} else {
			App.logError(logTag, "getViewAction(), productDetail is null");
		}
		return Actions.newView(productName, productUrl);
	}

	public String buildSearchUrl(String keyword) {
		// The keyword is placed into the query as given; for example, pid 123 gives the parameter
		// search=123.
		return String.format("https://shop.example/ec2/search?search=%s", keyword);
	}

	/**
	 * Returns true once an update has been requested for complete input. The returned Task is not
	 * observed, so true says nothing about whether indexing later succeeded.
	 */
	public boolean updateIndexable(String title, String url, String imageUrl, String description, String[] keywords) {
		Indexable indexable = null;
		boolean result = false;
		if (title != null && !title.isEmpty()
			&& url != null && !url.isEmpty()
			&& imageUrl != null && !imageUrl.isEmpty()
			&& description != null && !description.isEmpty()
			) {
			// A null keyword array is replaced by an empty one so the builder always gets an
			// array.
			if (keywords == null) {
				keywords = new String[] {};
			}
			indexable = new Indexable.Builder()
				.setName(title)
				.setUrl(url)
				.setImage(imageUrl)
				.setDescription(description)
				.setKeywords(keywords)
				.build();
			FirebaseAppIndex.getInstance().update(indexable);
			result = true;
		}
		return result;
	}

	/**
	 * Sends all entries in one update call; success and failure only produce log lines.
	 */
	public void updateIndexables(ArrayList<Indexable> indexables) {
		Indexable[] indexableArray = indexables.toArray(new Indexable[indexables.size()]);
		Task<Void> task = FirebaseAppIndex.getInstance().update(indexableArray);
		task.addOnSuccessListener(new OnSuccessListener<Void>() {
			@Override
			public void onSuccess(Void aVoid) {
				logSuccess(aVoid);
			}
			public void logSuccess(Void aVoid) {
				App.logInfo(logTag, "App Indexing: Successfully added");
			}
		});
		task.addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception exception) {
				App.logError(logTag, "App Indexing: Failed to add." + exception.getMessage());
			}
		});
	}

	/**
	 * Pair terms are added first, then recent hits, stopping at maxNumber in total. For example,
	 * maxNumber 3 with 2 pair terms and 4 hits gives both pair terms and one hit. A maxNumber of 0
	 * or less returns an empty list.
	 */
	public ArrayList<Indexable> buildRecentIndexables(int maxNumber) {
		ArrayList<Indexable> indexables = new ArrayList<Indexable>();
		KeywordTrainer trainer = KeywordTrainer.getInstance();
		List<ScoredTerm> pairWordsList = trainer.getPairWordsList();
		if (!pairWordsList.isEmpty()) {
			for (ScoredTerm pairWord : pairWordsList) {
				if (maxNumber <= indexables.size()) {
					break;
				}
				App.logInfo(logTag, "Index PairWordsTuple:" + pairWord.toCsv());
				indexables.add(toPairWordsIndexable(getContext(), pairWord));
			}
		}
		// flushRecentKeywordHits is still called when the cap was already reached by pair terms.
		List<TimedWordCount> recentKeywordHits = trainer.flushRecentKeywordHits();
		if (!recentKeywordHits.isEmpty()) {
			App.logInfo(logTag, "RecentKeyword Hit");
			for (TimedWordCount recentKeyword : recentKeywordHits) {
				if (maxNumber <= indexables.size()) {
					break;
				}
				App.logInfo(logTag, "Indexing SmartWordMeasure:" + recentKeyword.getName() + ", update:" + recentKeyword.getTimestamp() + ", count:" + recentKeyword.getCount());
				indexables.add(toSmartWordIndexable(getContext(), recentKeyword));
			}
		}
		return indexables;
	}

	/**
	 * Uses the same order and cap as buildRecentIndexables but returns the text only: describe()
	 * for pair terms and the name for hits.
	 */
	public ArrayList<String> getRecentKeywords(int maxNumber) {
		ArrayList<String> newKeywords = new ArrayList<>();
		KeywordTrainer trainer = KeywordTrainer.getInstance();
		List<ScoredTerm> pairWordsList = trainer.getPairWordsList();
		if (!pairWordsList.isEmpty()) {
			for (ScoredTerm pairWord : pairWordsList) {
				if (maxNumber <= newKeywords.size()) {
					break;
				}
				App.logInfo(logTag, "Recent PairWordsTuple:" + pairWord.toCsv());
				newKeywords.add(pairWord.describe());
			}
		}
		List<TimedWordCount> recentKeywordHits = trainer.flushRecentKeywordHits();
		if (!recentKeywordHits.isEmpty()) {
			for (TimedWordCount recentKeyword : recentKeywordHits) {
				if (maxNumber <= newKeywords.size()) {
					break;
				}
				App.logInfo(logTag, "Recent SmartWordMeasure:" + recentKeyword.getName() + ", update:" + recentKeyword.getTimestamp() + ", count:" + recentKeyword.getCount());
				newKeywords.add(recentKeyword.getName());
			}
		}
		return newKeywords;
	}

	//Private ========================================================================================
	private Context getContext() {
		return context;
	}

	private Indexable toPairWordsIndexable(Context context, ScoredTerm pairWords) {
		String title = pairWords.describe();
		String keyword = title;
		// Spaces become commas in the query; for example, "red shoes" gives search=red,shoes,
		// while the title keeps the spaces.
		String url =  buildSearchUrl(keyword.replace(" ", ","));
		// The entry name is always the app name; the term itself goes into the text field.
		return buildTextIndexable(context.getString(R.string.app_name), title, url);
	}

	private Indexable toSmartWordIndexable(Context context, TimedWordCount smartWordMeasure) {
		String title = smartWordMeasure.getName();
		String keyword = title;
		String url =  buildSearchUrl(keyword);
		return buildTextIndexable(context.getString(R.string.app_name), title, url);
	}

	/**
	 * The parameter named title becomes the entry name, and keyword becomes its text.
	 */
	private Indexable buildTextIndexable(String title, String keyword, String url) {
		return Indexables.textDigitalDocumentBuilder()
			.setName(title)
			.setText(keyword)
			.setUrl(url)
			.build();
	}

}
