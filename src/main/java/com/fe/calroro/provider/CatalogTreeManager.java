/*
 * Keeps a shared in-memory catalog of stores and their category trees, filled through asynchronous
 * requests to CloudServiceManager and reported through a CatalogObserver. Request 1087 loads the
 * store list, and a 1067 request with cid "0" for sid 699 loads a first layer that is attached to
 * that store. Request 1067 per cid fills a children cache, and request 1088 fetches a category's
 * ancestor chain. Categories waiting for a children fetch go on a stack, and each finished request
 * pops and launches the next one, so only one chain runs at a time. Trees are assembled by linking
 * store categories to cached children, and lookups search these trees.
 */
package com.fe.calroro.provider;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.ec.essential.IUserStateCallback;
import com.fe.calroro.App;
import com.fe.calroro.api.ApiException;
import com.fe.calroro.callback.BaseCallback;
import com.fe.calroro.model.CategoryResult;
import com.fe.calroro.model.CategoryVO;
import com.fe.calroro.model.StoreVO;
import com.fe.calroro.model.StoresPayload;
import com.fe.calroro.util.AppUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

public class CatalogTreeManager implements IUserStateCallback, ICatalogTreeManage {
	/**
	 * Also serves as the lock for every synchronized(TAG) block; as a static final string it is
	 * one monitor shared by all instances, matching the static caches it guards.
	 */
	private static final String TAG = CatalogTreeManager.class.getSimpleName();
	private Context context;
	private CloudServiceManager ec;
	private ICatalogTreeManage.CatalogObserver observer;
	/**
	 * Every internal event goes through this forwarder, which logs and then passes it on; the
	 * target is resolved on each call, so a later registerObserver takes effect for requests
	 * already in flight.
	 */
	private ICatalogTreeManage.CatalogObserver forwardObserver = new ICatalogTreeManage.CatalogObserver() {
		@Override
		public void onStoresLoaded(List<StoreVO> stores) {
			App.logInfo(TAG, "onStoreReady() store.amount:" + stores.size());
			getActiveObserver().onStoresLoaded(stores);
		}
		@Override
		public void onLoaded(String cid) {
			App.logInfo(TAG, "onCatalogAccess() Cid:" + cid);
			getActiveObserver().onLoaded(cid);
		}
		@Override
		public void onCatalogReady(String cid) {
			App.logInfo(TAG, "onCatalogReady() Cid:" + cid);
			getActiveObserver().onCatalogReady(cid);
		}
		@Override
		public void onChildrenLoaded(String sid) {
			App.logInfo(TAG, "onCatalogTreeReady() Sid:" + sid);
			getActiveObserver().onChildrenLoaded(sid);
		}
		@Override
		public void onError(String sid, String cid, ICatalogTreeManage.CatalogObserver.Error error) {
			App.logDebug(TAG, "onError() sid:" + sid + ", cid:" + cid + ", Error:" + error);
			getActiveObserver().onError(sid, cid, error);
		}
	};
	/**
	 * Returned by getActiveObserver when no observer is registered, so registering null silences
	 * events instead of failing.
	 */
	private ICatalogTreeManage.CatalogObserver noopObserver = new ICatalogTreeManage.CatalogObserver() {
		@Override public void onStoresLoaded(List<StoreVO> stores) {}
		@Override public void onLoaded(String cid) {}
		@Override public void onCatalogReady(String cid) {}
		@Override public void onChildrenLoaded(String sid) {}
		@Override public void onError(String sid, String cid, ICatalogTreeManage.CatalogObserver.Error error) {}
	};
	
	private final String	 	defaultSid = "";
	/**
	 * These caches and the pending stack are static, so all instances share them; the observer,
	 * recursion flags and in-flight flag below belong to each instance.
	 */
	private static List<StoreVO> cachedStores = new ArrayList<>();
	private static List<CategoryVO> rootCategories = new ArrayList<>();
	/**
	 * Maps a cid string to its direct children as returned by a 1067 request; once a cid is stored
	 * it is not overwritten.
	 */
	private static final HashMap<String, List<CategoryVO>>	categoryChildrenCache = new HashMap<>();
	private static final HashMap<String, List<CategoryVO>>	familyCategoryCache = new HashMap<>();
	/**
	 * Maps a store sid to the first-layer categories fetched with cid "0"; only sid 699 is written
	 * here.
	 */
	private static final HashMap<String, List<CategoryVO>>	storeFirstLayerCache = new HashMap<>();
	/**
	 * Categories whose children still need fetching; as a stack it is served last-in first-out,
	 * one request at a time.
	 */
	private static Stack<CategoryVO> pendingCategories = new Stack<>();
	/**
	 * Holds only the cids on the current findCategoryVO descent path; each is removed again when
	 * its branch is left.
	 */
	private static ArrayList<Long> visitedCids = new ArrayList<>();	//增加以避免死循环
	// -----------  for Store Category Requests
	private HashMap<String, Boolean> recursiveRequests = new HashMap<>();
	/**
	 * True from the launch of a children request until its success or failure callback runs.
	 */
	private boolean accessing;
	private void setAccessing(boolean flag) {synchronized(TAG) {accessing = flag;}}
	private boolean isAccessing() {synchronized(TAG) {return accessing;}}

	/**
	 * Interface accessors that delegate to the cid and sid lookups below.
	 */
	@Override public Object getCatalog(String key) {return findCategory(key);}
	@Override public Object getStore(String key) {return findStoreBySid(key);}

	/**
	 * The observer is registered before init, so stores already cached are reported to it during
	 * construction.
	 */
	public CatalogTreeManager(Context context, ICatalogTreeManage.CatalogObserver out) {
		this.context = context;
		registerObserver(out);
		init();
	}

	/**
	 * 搜尋指定Sid的Store物件
	 * @param sid
	 * @return 成功=Store物件/失敗=null
	 */
	public StoreVO findStoreBySid(String sid) {
		// Linear scan over the cached stores; returns null on an empty cache or when no sid
		// matches.
		if(getItems()==null || getItems().isEmpty())
			return null;
		for(StoreVO s : getItems())
			if(s.getSid().equals(sid))
				return s;
		return null;
	}
	public boolean isStoreCached(String sid) {
		return findStoreBySid(sid) != null;
	}
	@Override
	public List<StoreVO> getItems() {synchronized(TAG) {return cachedStores;}}

	/**
	 * 根據cid搜尋適合的分類節點，可搜尋多層級
	 */
	public CategoryVO findCategory(String key) {
		// Tries three sources in order. If key has cached children, the parent of the first child
		// is the node itself, e.g. key "12" with children whose parent is node 12. That parent is
		// only set once createCategoryCollection has linked those children; otherwise it is null
		// and the search falls through to the root trees and then the first-layer lists.
		CategoryVO search = null;
		List<CategoryVO> cached = getChildren(key);
		if(cached!=null && !cached.isEmpty())
			search = cached.get(0).getParent();

		if(search==null) {
			App.logInfo(TAG, "try findCategoryInRoot()");
			search = findCategoryInRoot(key);					//Root搜尋唯一ccid
		}

		if(search==null) {
			App.logInfo(TAG, "try findCategoryInStoreFirstAvailableChildren()");
			search = findCategoryInStoreFirstAvailableChildren(key);
		}
		return search;
	}
	@Override
	public List<CategoryVO> getChildren(String key) {synchronized(TAG) {return categoryChildrenCache.get(key);}}

	@Override
	public void remove(String key) {
		// Empty keys are ignored before any lookup or queueing happens.
		if(TextUtils.isEmpty(key))
			return;
		CategoryVO vo = findCategory(key);
		// When no node is known, a bare node holding just the cid is queued, so key must parse as
		// an int here.
		if(vo==null) {
			vo = new CategoryVO(Integer.valueOf(key));
		}
		// Both states are read before the push, since afterwards the stack is never empty.
		boolean isOnlyRequest = isCategoryStackEmpty();
		boolean isRunning = isAccessing();
		App.logInfo(TAG, "isOnlyRequest:"+isOnlyRequest+", isAccessing:"+isRunning);
		accessCategory("", vo, false);
		// Starts popping only if nothing else will; when a request is in flight and other items
		// wait, that request's callback pops this one later.
		if(isOnlyRequest || !isRunning) {
			processNextCategoryChildrenRequest(false);		//只有要求單一Cid不往子Children存取
		}
	}
	@Override
	public void addChild(String key, String sid) {
		App.logInfo(TAG, "accessCategoryDirectFamily() cid:"+key+", sid:"+sid);
		if(TextUtils.isEmpty(key)) {
			return;		//此函數只處理已知Categories在指定Sid下取得當前cid所有相關的family
		} else {
			String specialSid = String.valueOf(341);
			// The sid is sent only when it equals the key or the fixed value 341. Every other sid
			// is replaced by an empty string, and accessDirectFamily then omits it from the
			// request.
			boolean noSpid = key.equals(sid) || specialSid.equals(sid);
			if(noSpid)	{
				accessDirectFamily(key, sid);
			} else {
				accessDirectFamily(key, "");
			}
		}
	}
	/**
	 * Returns the live static list; findOrCreateStoreRootCategory appends to it directly.
	 */
	public List<CategoryVO> getRootCategories() {synchronized(TAG) {return rootCategories;}}
	@Override
	public boolean isAvailable(String sid) {
        App.logWarning(TAG, "refreshStoreCategoryTree() sid:"+sid);
		// With a sid, the result is true only when that store exists and has top categories; with
		// an empty sid every store's tree is built and false is returned.
		boolean rlt = false;
		if(!TextUtils.isEmpty(sid)) {
			rlt = createCatalogTree(findStoreBySid(sid));
		} else {
			createAllStoreCatalogTree();
		}
		return rlt;

	}
	@Override
	public void registerObserver(ICatalogTreeManage.CatalogObserver out) {	this.observer = out;	}
	/**
	 * Falls back to the no-op observer so forwarding never needs a null check.
	 */
	private ICatalogTreeManage.CatalogObserver getActiveObserver() {return (observer!=null)?observer : noopObserver;}

	private ICatalogTreeManage.CatalogObserver getStoreObserver() {return forwardObserver;}
	private void init() {
		App.logWarning(TAG, "init()");
		ec = CloudServiceManager.getInstance();
		ec.setContext(context);
		List<StoreVO> cached = getItems();
		// Fetch stores only when the shared cache is empty; otherwise replay the cached list to
		// the observer right away.
		if(cached==null || cached.isEmpty()) {
			accessAllStores();
		} else {
			getStoreObserver().onStoresLoaded(cached);
		}
	}
	private BaseCallback storesCallback = new BaseCallback() {
		@Override
		public void onEventWith(int requestId, Object payload) {
		    	switch (requestId) {
				case 1087:	{
					// Replaces the shared store list, attaches the 699 first layer if it already
					// arrived, then reports the new list.
					StoresPayload data = (StoresPayload) payload;
					List<StoreVO> stores = data.getStores();
					setCachedStores(stores);
					applyStoreSpecialFirstLayer();
					getStoreObserver().onStoresLoaded(stores);
				}
				break;
			default:
			}
		}
		@Override
		public void onFailed(int requestId, int status, ApiException e) {
		    	switch (requestId) {
				case 1087:
					// A failure only logs and leaves the cache empty, so the next instance's init
					// requests the stores again.
					App.logDebug(TAG, "unable to get Stores");
					break;
				default:
			}
		}
	};
	/**
	 * Replaces the reference; lists returned earlier by getItems still point to the old one.
	 */
	private void setCachedStores(List<StoreVO> stores ) {synchronized (TAG) {cachedStores = stores;}}
	/**
	 * 存取所有Store下挂Categories的So-Cid 分類事件樹
	 */
	private boolean createAllStoreCatalogTree() {
		App.logInfo(TAG, "createAllStoreCatalogTree()");
		boolean rlt = false;
		// Returns true if at least one store had top categories.
		for(int i=0; i < getItems().size(); ++i) {
			if(createCatalogTree(getItems().get(i)))
				rlt = true;
		}
		return rlt;
	}
	/**
	 * 處理指定Store下屬Category的分類事件樹
	 * @param store 取出Store物件內含的Category List
	 */
	private boolean createCatalogTree(StoreVO store) {
		boolean rlt = false;
		if(store==null) {
			App.logDebug(TAG, "storeVO is Null, abort");
		} else {
			String logTag = store.getInfo();
			App.logWarning(TAG, "createCatalogTree() " + logTag);
			List<CategoryVO> topCategories = store.getCategories();
			if(topCategories!=null && !topCategories.isEmpty()) {
				rlt = true;
				// Store categories become children of the store's root node, starting at depth 1.
				createCategoryCollection(findOrCreateStoreRootCategory(store), topCategories, 1);
				getStoreObserver().onChildrenLoaded(store.getSid());
			} else {
				getStoreObserver().onError(store.getSid(), "", ICatalogTreeManage.CatalogObserver.Error.FamilyNotFound);
			}
		}
		return rlt;
	}
	/**
	 * 查找含有目標Store.sid的RootCategory
	 * @return 若查詢不到就建立一個RootCategory
	 */
	private CategoryVO findOrCreateStoreRootCategory(StoreVO store) {
		// The store sid must parse as an int; a root node's cid equals its store's sid, which is
		// how a root is found again.
		int storeSid = Integer.valueOf(store.getSid());
		CategoryVO result = null;
		for(CategoryVO vo : getRootCategories()) {
			if(vo.getCid()==storeSid) { result = vo; 	break;	}
		}
		if(result==null) {
			result = new CategoryVO(storeSid);
			result.setName(store.getName());
			result.setParent(null);
			getRootCategories().add(result);
		}
		return result;
	}
	private void createCategoryCollection(CategoryVO parent, List<CategoryVO> topCategories, int visitLayers) {
		int amount = topCategories.size();
		App.logInfo(TAG, repeatString(visitLayers, "") + parent.getInfo() +" createCategoryCollection() amount:"+amount+", depth:"+visitLayers);
		parent.setChildren(topCategories);
		// Walks from last to first; every kid gets the parent link, including one that is skipped
		// below.
		for(int i=(amount-1); i>=0; --i) {
			boolean hasIdConflicts = false;
			CategoryVO kid = topCategories.get(i);
			kid.setParent(parent);
			// A kid with the same cid as its parent is not descended into, which stops a node from
			// expanding into itself.
			if(parent!=null && parent.getCid()==kid.getCid()) {
				hasIdConflicts = true;
				App.logDebug(TAG, "Abort createCategory! IdConflicts, parent.cid:"+parent.getCid()+", kid.cid:"+kid.getCid());
			}
			if(!hasIdConflicts)
				createCategory(parent, kid, visitLayers+1);
		}
	}
	private void createCategory(CategoryVO parent, CategoryVO kid, int depth) {
		String logParent = parent.getInfo();
		String categorySid = String.valueOf(kid.getCid());
		String logKid = kid.getInfo();
		// Bottom nodes are leaves and are never looked up in the children cache.
		if(kid.isBottom()) {
			App.logInfo(TAG, repeatString(depth, "") + logParent + " -> " + logKid + " Bottom! depth:"+depth);
		} else {
			// Only children already in the cache are linked, so the tree is only as deep as what
			// has been fetched so far.
			List<CategoryVO> children = getChildren(categorySid);
			if(children!=null && !children.isEmpty()) {
				App.logInfo(TAG, repeatString(depth, "")+logKid + " Has children to visit ...");
				// Depth is passed unchanged here, and createCategoryCollection adds one per
				// level. The depth is only used for log indentation.
				createCategoryCollection(kid, children, depth);
			} else
				App.logInfo(TAG, repeatString(depth, "")+logKid + " No children!");
		}
	}
	private CategoryVO findCategoryInStoreFirstAvailableChildren(String key) {
		CategoryVO result = null;
		if(!TextUtils.isEmpty(key)) {
			synchronized (TAG) {
				if(!storeFirstLayerCache.isEmpty()) {
					// The break leaves only the inner loop, so a match in a later store's list
					// replaces an earlier one.
					for(String storeSid : storeFirstLayerCache.keySet()) {
						for(CategoryVO cur : storeFirstLayerCache.get(storeSid)) {
							String cid = String.valueOf(cur.getCid());
							if(key.equals(cid)) {
								result = cur;
								break;
							}
						}
					}
				}
			}
		}
		return result;
	}
	/**
	 * 搜尋RootCategories的分類樹is目標
	 * @param cid
	 * @return 不存在? cid為空/root下為空/找不到(含SearchError)=null
	 */
	private CategoryVO findCategoryInRoot(String cid) {
		CategoryVO result = null;
		App.logVerbose(TAG, "findCategoryInRoot() cid:" + cid);
		// "-1" is treated like an empty cid and returns null without searching.
		if(!TextUtils.isEmpty(cid) && !cid.equals("-1") ) {
			List<CategoryVO> rootList = getRootCategories();
			for(CategoryVO cur : rootList) {
				result = findCategoryVO(cur, cid);
				if(result!=null) {
					App.logVerbose(TAG, "found VO:" + result.getInfo());
					break;
				}
			}
			App.logVerbose(TAG, "rootList.size:"+rootList.size());
		}
		return result;
	}
	/**
	 * 查詢目標cid，返回該節點的VO物件
	 * @param target
	 * @param cid
	 * @return 不存在=null/存在=VO
	 */
	private CategoryVO findCategoryVO(CategoryVO target, String cid) {
		App.logVerbose(TAG, "findCategoryVO() cid:"+cid+", VO:" + target.getInfo());
		CategoryVO result = null;
		long treeId = target.getCid();
		// Matching is by the cid's decimal string, so key must have no leading zeros or sign to
		// match.
		if((String.valueOf(treeId)).equals(cid)) {
			result = target;
		} else if (visitedCids.contains(treeId)) {
			App.logError(TAG, "findCategoryVO() current cid: " + treeId + " was searched before, leave this endless loop!");
		} else {	//往child繼續查詢，直到找不到child為止
			List<CategoryVO> childList = target.getChildren();
			if(childList!=null) {
			    	// The long is boxed, so the later remove drops this value rather than using it
			    	// as an index.
			    	visitedCids.add(treeId);
				// Depth-first in child order; the first match found is returned.
				for(CategoryVO kid : childList) {		//for-loop 深度優先？
					result = findCategoryVO(kid, cid);
					if(result!=null) {
						break;
					}
				}
				visitedCids.remove(treeId);
			}
		}
		return result;
	}

	/**
	 * 取得目標cid的祖籍家譜
	 * @param cid 目標Category編號
	 * @param spid 該Store編號
	 */
	private void accessDirectFamily(String cid, String spid) {
		App.logWarning(TAG, "accessDirectFamily() cid:"+cid + " , sid:"+spid);
		final String sid = spid;
		Bundle param = new Bundle();
		param.putString("cid", cid);
		// The sid is only added when non-empty, so an empty spid sends just the cid.
		if(!TextUtils.isEmpty(sid)) {
			param.putString("sid", sid);
		}
		ec.launchRequest2(1088, param, new BaseCallback() {
			@Override
			public void onEventWith(int requestId, Object payload) {
			    	switch (requestId) {
					case 1088:	{
						App.logWarning(TAG, "onDataIncoming() GetCategoryParents " + cid);
						CategoryResult.CategoryData data = (CategoryResult.CategoryData)payload;
						List<CategoryResult.CategoryData.Category> cidList = data.getCategoryList();
						// An empty or missing list means no ancestors came back, which is reported
						// as FamilyNotFound below.
						boolean readyOk = cidList!=null && !cidList.isEmpty();
						StoreVO rootStore = data.getStore();
						if(rootStore!=null) {
							App.logInfo(TAG, "parent -> rootStore:" + rootStore.getInfo());
							rootStore.setClassifyBrandCategory(data.getClassifyBrandCategory());
							rootStore.setClassifyBrandStore(data.getClassifyBrandStore());
							// A fake store not yet cached is appended to the store list, and the
							// last entry of the chain becomes its category, e.g. for chain [A, B,
							// C] node C is added.
							if(rootStore.isFake()) {
								App.logInfo(TAG, "rootStore.isFake");
								boolean newStoreAdded = addStoreToCache(rootStore);
								if(newStoreAdded && readyOk) {
									//將最後一個分類加入新快取的Store
									CategoryVO category = cidList.get(cidList.size()-1);
								    	rootStore.getCategories().add(category);
									App.logInfo(TAG, rootStore.getInfo()+" -> append Child Category:"+category.getInfo());
								}
							}
						}
						if(readyOk) {
							Collection<CategoryVO> collection = new ArrayList<>();
							collection.addAll(cidList);
							boolean contains = false;
							// Every category in the chain is queued for a non-recursive children
							// fetch. NotFound is reported unless some entry's cid equals the
							// requested cid.
							for(int i=0; i < collection.size(); ++i) {
								CategoryVO vo = (CategoryVO) collection.toArray()[i];
								App.logInfo(TAG, "accessCategoryChildren -> "+vo.getCid());
								accessCategory("", vo, false);		//非遞迴存取，只取該分類的children
								contains = contains || cid.equals(String.valueOf(vo.getCid()));
							}
							// Starts popping the queued chain in non-recursive mode, so only these
							// categories' direct children are fetched.
							processNextCategoryChildrenRequest(false);
							if(!contains)
								getStoreObserver().onError(sid, cid, ICatalogTreeManage.CatalogObserver.Error.NotFound);
						} else {
							getStoreObserver().onError(sid, cid, ICatalogTreeManage.CatalogObserver.Error.FamilyNotFound);
						}
					}
					break;
				default:
				}
			}
			@Override public void onFailed(int requestId, int status, ApiException e) {
			    	switch (requestId) {
				case 1088:
					App.logWarning(TAG, "onError() GetCategoryParents " + cid);
					// A failed request is reported the same way as an empty chain.
					getStoreObserver().onError(sid, cid, ICatalogTreeManage.CatalogObserver.Error.FamilyNotFound);
					break;
				default:
				}
			}
		});
	}	
	/**
	 * Returns true only when the store was appended, which happens on the live shared list.
	 */
	private boolean addStoreToCache(StoreVO rootStore) {
		if(rootStore!=null) {
			for (StoreVO cur : getItems()) {
				if (cur.getSid().equals(rootStore.getSid())) {
					App.logInfo(TAG, "targetStore is already cached in StoresList");
					return false;
				}
			}
			App.logDebug(TAG, "No cached Store found, add to StoreList");
			getItems().add(rootStore);
			// Guarantees a non-null category list so the caller's add after a true result works.
			if(rootStore.getCategories()==null) {
				rootStore.setCategories(new ArrayList<CategoryVO>());
			}
			return true;
		}
		return false;
	}

	/**
	 * 取得所有Store資料
	 */
	private void accessAllStores() {
		App.logWarning(TAG, "accessAllStores()");
		// The store list and the 699 first layer are fetched in parallel; both success paths call
		// applyStoreSpecialFirstLayer, so whichever finishes second links the two.
		ec.launchRequest2(1087, null, storesCallback);
		String sid = String.valueOf(699);
		accessStoreSpecial(sid);
	}
	private void cacheStoreSpecialCategories(String storeSpecialSid, List<CategoryVO> firstAvailableCategories) {
		synchronized(TAG) {
			storeFirstLayerCache.put(storeSpecialSid, firstAvailableCategories);
		}
	}
	private List<CategoryVO> getFirstLayerCategories(String storeSpecialSid) {synchronized(TAG) {return storeFirstLayerCache.get(storeSpecialSid);}}
	private void applyStoreSpecialFirstLayer() {
		// Must match the sid passed to accessStoreSpecial in accessAllStores, or the first layer
		// is never attached.
		final String specialSid = String.valueOf(699);
		if(getItems()!=null) {
			List<StoreVO> stores = getItems();
			synchronized(TAG) {
				// Sets the first layer on the 699 store, which stays null if the 1067 result has
				// not arrived yet.
				for(StoreVO s : stores) {
					boolean isSpecial = s.getSid().equals(specialSid);
					if(isSpecial) {
						s.setFirstLayerAvaiable(getFirstLayerCategories(specialSid));
						break;
					}
				}
			}
		}
	}
	private void accessStoreSpecial(final String sid) {
		List<CategoryVO> cached = getFirstLayerCategories(sid);
		// Any non-null entry, even an empty list, counts as cached and skips the request.
		if(cached!=null) {
			App.logInfo(TAG, sid+" StoreSpecial is cached. skip");
		} else {
            Bundle param = new Bundle();
            param.putString("cid", "0");
            param.putString("sid", sid);
            ec.launchRequest2(1067, param, new BaseCallback() {
				@Override
				public void onEventWith(int requestId, Object payload) {
				    switch (requestId) {
					case 1067:	{
					    CategoryResult.CategoryData data = (CategoryResult.CategoryData) payload;
					    List<CategoryResult.CategoryData.Category> categories = data.getCategoryList();
						Collection<CategoryVO> firstAvailbleCategories = new ArrayList<>();
						firstAvailbleCategories.addAll(categories);
						App.logInfo(TAG, "set Store Special (FirstAvailable Category Children)" + firstAvailbleCategories.size());
						// Stores a copy, so later changes to the payload list do not reach the
						// cache.
						cacheStoreSpecialCategories(sid, new ArrayList<>(firstAvailbleCategories));
						applyStoreSpecialFirstLayer();
					} break;
					default:
					}
				}
				@Override
				public void onFailed(int requestId, int status, ApiException e) {
				    switch (requestId) {
					case 1067:
						App.logDebug(TAG, sid + " unable to get Categories");
						break;
					default:
					}
				}
			});
		}
	}


	/**
	 * 存取一組Category collection中，每個Category下屬的Children List分類樹
	 * @param list
	 */
	private void accessCategoryCollection(String prompt, List<CategoryVO> list) {
		int amount = list.size();
		App.logWarning(TAG, prompt+" accessCategoryCollection() amount:" + amount);
		// Pushing from last to first makes the stack pop in list order: for [A, B, C] the pushes
		// are C, B, A and A is fetched first.
		for(int i = amount-1 ; i >= 0; --i) {
			CategoryVO vo = list.get(i);
			accessCategory(prompt, vo, true);
		}
	}
	/**
	 * 查詢指定目標分類節點的Children分類樹
	 * @param category
	 * @param isChildRecursive
 	 */
	private void accessCategory(String parentName, CategoryVO category, boolean isChildRecursive) {
		String seq = String.valueOf(category.getCid());
		String cidInfo = category.getInfo();
		String result = "";
		// Bottom nodes are never queued; the observer instead gets EmptyChildren for that cid.
		if (category.isBottom()) {
			result = " isBottom!";
			getStoreObserver().onError("", seq, ICatalogTreeManage.CatalogObserver.Error.EmptyChildren);
		} else if (isChildRecursive) {
			// Recursive walks skip cids already cached, while the non-recursive branch queues even
			// cached cids, and their new result is then not stored.
			if (isCategoryCached(seq)) {
				result = " cached already";
			} else {
				result = " getChildren latter";
				pushCategory(category);
			}
		} else {
			//單純Cache Category Item所需存取
			result = " getChildren latter";
			pushCategory(category);
		}
		App.logInfo(TAG, parentName + " -> " + cidInfo + " " + result);
	}
	/**
	 * 查詢指定目標分類節點的Children List分類樹
	 * @param category
	 * @param isRecursiveRequestChild
	 */
	private void requestCategory(CategoryVO category, boolean isRecursiveRequestChild) {
		final String cid = String.valueOf(category.getCid());
		App.logInfo(TAG, category.getInfo() +" -> requestCategory, isChildRecursive:" + isRecursiveRequestChild);
		requestCatalogCategory(cid, isRecursiveRequestChild);
	}
	/**
	 * Synchronized on this instance, a different lock from the TAG monitor used for the caches.
	 */
	private synchronized void requestCatalogCategory(final String cid, final boolean isRecursiveRequestChild) {
		// The flag is stored before launch so either callback can read it for this cid.
		recursiveRequests.put(cid, isRecursiveRequestChild);
		setAccessing(true);
		ec.launchRequest2(1067, AppUtil.parseLongSafe(cid), new BaseCallback() {
			@Override
			public void onEventWith(int requestId, Object payload) {
				switch (requestId) {
					case 1067: {
						setAccessing(false);
						App.logInfo(TAG, "GetCatalogCategory.onDataIncoming() GetCatalogCategory:" + cid);
						CategoryResult.CategoryData data = (CategoryResult.CategoryData) payload;
						List<CategoryResult.CategoryData.Category> categories = data.getCategoryList();
						Collection<CategoryVO> subsetCategories = new ArrayList<>();
						subsetCategories.addAll(categories);

						// The first result for a cid is kept; later fetches of the same cid only
						// drive the recursion and events.
						if (!isCategoryCached(cid)) {
							cacheCategoryChildren(cid, new ArrayList<>(subsetCategories));
						} else {
							App.logInfo(TAG, cid + " children Category isCached Already, ignore");
						}
						boolean childRecursive = recursiveRequests.get(cid);
						// In recursive mode each returned child that is neither bottom nor cached
						// is pushed, so the walk continues down one level per request.
						if (childRecursive) {
							App.logInfo(TAG, "isRecursiveRequestChild of " + cid);
							accessCategoryCollection(cid, new ArrayList<>(subsetCategories));
						}
						// Ready is reported after the children are cached and queued, and only
						// then is the next item popped.
						getStoreObserver().onCatalogReady(cid);
						processNextCategoryChildrenRequest(childRecursive);
					}
					break;
					default:
				}
			}

			@Override
			public void onFailed(int requestId, int status, ApiException e) {
				switch (requestId) {
					case 1067:
						setAccessing(false);
						App.logDebug(TAG, " GetCatalogCategory.onError() cid:" + cid);
						getStoreObserver().onError("", cid, ICatalogTreeManage.CatalogObserver.Error.NotAvailable);
						boolean hasRecursiveRequests = recursiveRequests.get(cid);
						if (hasRecursiveRequests) {
							App.logInfo(TAG, "isRecursiveRequestChild");
						}
						// The chain continues after a failure, so one unavailable cid does not
						// stall the rest of the stack.
						processNextCategoryChildrenRequest(hasRecursiveRequests);
						break;
					default:
				}
			}
		});
		// Reported right after the request is launched, not when its answer arrives.
		getStoreObserver().onLoaded(cid);
	}
	/**
	 * 分類處理堆疊清空時呼叫
	 */
	private void onCategoryAccessFinish() {
		App.logWarning(TAG, "onCategoryAccessFinish()");
		synchronized (TAG) {
			int allCached = categoryChildrenCache.keySet().size();
			App.logWarning(TAG, "CachedCategoryMap Size:" + allCached);
		}
	}
	/**
	 * 進入子Category尋找Category節點的時機
	 * isRecursiveRequestChild:往下挖掘存取各層樹目標 與 查詢單一目標
	 */
	private void processNextCategoryChildrenRequest(boolean isRecursiveRequestChild) {
		App.logInfo(TAG, "processNextCategoryChildrenRequest()  isRecursiveRequestChild:" + isRecursiveRequestChild);
		CategoryVO vo = null;
		synchronized (TAG) {
			// An empty stack ends the chain; nothing is launched until remove or
			// accessDirectFamily pushes and starts again.
			if (isCategoryStackEmpty()) {
				App.logInfo(TAG, "Category Processing Stack Empty !");
				onCategoryAccessFinish();
				return;
			} else {
				// Popped under the lock, but the request is launched outside it to keep the lock
				// short.
				vo = pendingCategories.pop();
			}
		}
		// The recursion flag of the request that just finished is applied to the next popped item,
		// whatever path queued it.
		requestCategory(vo, isRecursiveRequestChild);
	}
	private void pushCategory(CategoryVO category) {synchronized (TAG) {pendingCategories.push(category);	}}
	private boolean isCategoryStackEmpty() {synchronized (TAG) {return pendingCategories.isEmpty();}}
	private void cacheCategoryChildren(String cid, List<CategoryVO> categoryList) {
		synchronized (TAG) {
			int size = categoryList.size();
			categoryChildrenCache.put(cid, categoryList);
			App.logWarning(TAG, " addCachedCategoryChildren cid:" + cid + ", size:" + size);
		}
	}
	private boolean isCategoryCached(String cid) {
		synchronized (TAG) {
			return categoryChildrenCache.containsKey(cid);
		}
	}
	/**
	 * Builds times copies of unit; with the empty unit used by the callers it returns an empty
	 * string.
	 */
	private String repeatString(int times, String unit) {
		StringBuilder sb = new StringBuilder();
		for(int i=0; i< times; ++i)
			sb.append(unit);
		return sb.toString();
	}
	/**
	 * Logs the node for key and up to four ancestors above it, following parent links, so only
	 * links set during tree building appear.
	 */
	public static void dumpAncientFamily(String tag, String key, ICatalogTreeManage<StoreVO, CategoryVO> query) {
		App.logInfo(tag, " dumpAncientFamily cid:" + key);
		CategoryVO self = query.getCatalog(key);
		if(self!=null) {
		    	App.logInfo(tag, " > self:" + self.getInfo());
			if (self.getParent() != null) {
				CategoryVO parent = self.getParent();
				App.logInfo(tag, " >> parent:" + parent.getInfo());
				if(parent.getParent()!=null) {
					CategoryVO grandPa = parent.getParent();
					App.logInfo(tag, " >>> grandPa:" + grandPa.getInfo());
					if (grandPa.getParent() != null) {
                        CategoryVO grandFather = grandPa.getParent();
                        App.logInfo(tag, " >>>> grandGrandFather:" + grandFather.getInfo());
                        if (grandFather.getParent() != null) {
                            App.logInfo(tag, " >>>>> tripleGrandPA:" + grandFather.getParent().getInfo());
                        }
                    }
				}
			}
		}
	}
}
