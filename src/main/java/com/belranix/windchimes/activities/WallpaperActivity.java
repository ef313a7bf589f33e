/*
 * Shows a list of wallpapers fetched from WindChimesWebService, each row with a title and a
 * thumbnail, and a long-press menu downloads the item's image. onCreate builds the drawer, the
 * menu button and an LRU bitmap cache, then fetch starts the web request behind a progress dialog,
 * and onRetrieveCallback installs the adapter. PictureListAdapter.getView shows a cached bitmap or
 * a placeholder, and starts at most one RetrieveImageTask per URL, which fills the cache and the
 * row's view. The cache, runningKeys and tasks are shared by the adapter, the tasks and onStop,
 * which drops them all so that onRestart loads the images again.
 */
package com.belranix.windchimes.activities;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.util.LruCache;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belranix.windchimes.R;
import com.belranix.windchimes.utils.DownloaderThread;
import com.belranix.windchimes.utils.DownloaderThread.DownloaderInterface;
import com.belranix.windchimes.utils.Drawer;
import com.belranix.windchimes.utils.Tools;
import com.belranix.windchimes.utils.WindChimesWebService;
import com.belranix.windchimes.utils.WindChimesWebService.Item;
import com.belranix.windchimes.utils.WindChimesWebService.onRetrieveCallback;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class WallpaperActivity  extends ListActivity implements
																DownloaderInterface, onRetrieveCallback {
	
	private String TAG = getClass().getName();
	private Drawer drawer;
	private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private WindChimesWebService webService;
    /**
     * Set by onRetrieveCallback and handed to the adapter, so context-menu positions index into
     * the same list the rows show.
     */
    private ArrayList<Item> items;
    private TextView title;
    private ImageView menuBtn;
    
    private LruCache<String, Bitmap> mMemoryCache;
    private Bitmap mDefaultImg;
    /**
     * Every image task that getView starts, kept so onStop can cancel them.
     */
    private ArrayList<RetrieveImageTask> tasks = new ArrayList<RetrieveImageTask>();
    /**
     * Holds one entry per URL whose image load has started or finished, so each URL gets at most
     * one RetrieveImageTask. An entry is dropped when its bitmap is evicted from the cache, when
     * its load fails, and in onStop. Image tasks change it from their own threads.
     */
    private Map<String, String> runningKeys = Collections.synchronizedMap(new HashMap<String, String>());
    private ProgressDialog dialog;
    private TextView emptyView;
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
    	
    	// From Honeycomb on, the main thread gets a StrictMode policy that permits all operations,
    	// so disk or network access on that thread is not flagged.
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
            .permitAll().build();
    		StrictMode.setThreadPolicy(policy);   
    	}
    	
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_list_picture);
    	
    	mDrawerList = (ListView) findViewById(R.id.right_drawer);
    	
    	mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
    	drawer = new Drawer(this, mDrawerLayout, mDrawerList);
    	drawer.init();
    	
    	menuBtn = (ImageView) findViewById(R.id.btn_menu);
    	menuBtn.setImageBitmap(Tools.readBitmap(this, R.drawable.menu_btn));
    	menuBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				drawer.getmDrawerLayout().openDrawer(mDrawerList);
			}
		});
    	
    	title = (TextView) findViewById(R.id.title);
    	title.setText(getResources().getString(R.string.page_wallpaper));
    	
    	emptyView = (TextView) findViewById(android.R.id.empty);
    	// ListActivity shows this view while the list has no adapter or no rows, so tapping it
    	// runs the web request again.
    	emptyView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				fetch();
				
			}
		});
    	
    	registerForContextMenu(getListView());
    	

        // Max heap in KB, because sizeOf reports entry sizes in KB; the cache gets a quarter, e.g.
        // a 64 MB heap is 65536 KB and gives a 16384 KB cache.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        
        final int cacheSize = maxMemory / 4;
        
        mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			// Charges each bitmap by its pixel bytes in KB, e.g. 1600 row bytes times 300 rows is
			// 480000 bytes, counted as 468 after integer division.
			protected int sizeOf(String key, Bitmap bitmap) {
				Log.i(TAG, "sizeOf: " + key + ", " + bitmap.getByteCount());
				return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
			}

			// Only evictions clear the URL from runningKeys, so a row bound later for that URL
			// starts a new load instead of keeping the placeholder.
			protected void entryRemoved(boolean evicted, String key,
					Bitmap oldValue, Bitmap newValue) {
				super.entryRemoved(evicted, key, oldValue, newValue);
				if (evicted) {
					runningKeys.remove(key);
				}
			}
		};
		mDefaultImg = Tools.readBitmap(this, R.drawable.defualtimg);
        
    	fetch();
    	
	}
    

	/**
	 * Each call replaces webService and dialog; the indeterminate dialog stays up until
	 * onRetrieveCallback dismisses it.
	 */
	private void fetch() {
		webService = new WindChimesWebService(this);
    	webService.fetch();
    	
    	dialog = ProgressDialog.show(this, "", getResources().getString(R.string.fetching_content), true);
	}

	private class PictureListAdapter extends ArrayAdapter<Item> {
	    private final Context context;
	    private final ArrayList<Item> items;
	    private String TAG = getClass().getName();
	    
	    private Item currentItem;
	    
	    public PictureListAdapter(Context context, int resource, ArrayList<Item> items) {
			super(context, resource, items);
			this.context = context;
			this.items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			// reuse views
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.picture_list, null);
				// configure view holder
				ViewHolder viewHolder = new ViewHolder();
				viewHolder.text = (TextView) rowView.findViewById(R.id.title_txt);
				viewHolder.image = (ImageView) rowView.findViewById(R.id.picture);
				rowView.setTag(viewHolder);
			}

			// fill data
			ViewHolder holder = (ViewHolder) rowView.getTag();
			currentItem = items.get(position);	
			String title = currentItem.getTitle();
			String url = currentItem.getContent();
			holder.text.setText(title);
			// A task sets its bitmap only into a view still tagged with its URL.
			holder.image.setTag(url);
			
			Log.i(TAG, position +" | " + title + " | " + url);
			Typeface tf = Typeface.createFromAsset(context.getAssets(),
					"fonts/TheSerif-3-Light.otf");
			holder.text.setTypeface(tf);
			
			// A hit shows the cached bitmap at once. A miss shows mDefaultImg and starts a load
			// unless runningKeys already has the URL; putting the key before execute keeps another
			// row with the same URL from starting a second task.
			if (getBitmapFromMemCache(url)!= null) {
				Log.i(TAG,"It is not null");
				holder.image.setImageBitmap(getBitmapFromMemCache(url));
			}
			else {
				Log.i(TAG,"It is null");
				holder.image.setImageBitmap(mDefaultImg);
				
				if (!runningKeys.containsKey(url)){
					runningKeys.put(url, url);
					RetrieveImageTask task = new RetrieveImageTask(context, holder.image);
					task.execute(url);    
					tasks.add(task);
				}
				
			}
			
			return rowView;
		}

		class ViewHolder {
			public TextView text;
			public ImageView image;
		}
	}

	@Override
	public void onRetrieveCallback() {
		// An empty result sets no adapter, so the tappable empty view stays; the dialog is
		// dismissed either way.
		items  = webService.getWallpapers();
		
		if (!items.isEmpty()) {
			setListAdapter(new PictureListAdapter(this, R.layout.item_list, items));
		}
		dialog.dismiss();
	}
	
	public void setTitle (String strTitle) {
		title.setText(strTitle);
	}
	private void showToast(final String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}
	/**
	 * Turns message codes 1000, 1001 and 1004 into a short toast and a log line; any other code is
	 * ignored. It is built while the activity is constructed, so it handles messages on that
	 * thread's looper.
	 */
	public Handler activityHandler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case 1000:
				showToast("Downloading");
				Log.i(TAG, "Downloading");
				break;

			case 1001:
				showToast("Complete");
				Log.i(TAG, "Complete");
				break;

			case 1004:
				showToast("Connected");
				Log.i(TAG, "Connected");
				break;

			}
		}
	};

	@Override
	public Handler getHandler() {
		// Hands activityHandler out through DownloaderInterface.
		return activityHandler;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Runs after onCreate has restored state, so the toggle matches whether the drawer is
		// open.
		drawer.getmDrawerToggle().syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawer.getmDrawerToggle().onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.download, menu);
	}

	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		boolean handled;
		switch(item.getItemId()){
			case R.id.download:
			{
				Log.i(TAG, info.id + " | " + info.toString());
				// ArrayAdapter reports each row's position as its id, so info.id indexes items
				// directly; the thread gets the item's content URL, the same one its thumbnail was
				// loaded from.
				Item wallpaper = items.get((int) info.id);
				DownloaderThread downloaderThread = new DownloaderThread(this, wallpaper.getContent());
				downloaderThread.start();
			}
			handled = true;
			break;
			default:
			handled = super.onContextItemSelected(item);
		}
		return handled;
	}
	
    /**
     * Keeps the first bitmap stored for a key; a later put for the same URL is dropped.
     */
    public void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (getBitmapFromMemCache(key) == null) {
        		Log.i(TAG, "Added: " + key);
            mMemoryCache.put(key, bitmap);
        }
    }
    

    public Bitmap getBitmapFromMemCache(String key) {
        return mMemoryCache.get(key);
    }

    /**
     * Loads one URL's bitmap in the background, caches it, and sets it into the row view it was
     * started for.
     */
    public class RetrieveImageTask extends AsyncTask<String, Void, Bitmap> {

    	private final WeakReference<ImageView> imageViewReference;
    	private String TAG = getClass().getName();
    	private Context context;
    	private String url = "";

    	
	    public RetrieveImageTask(Context context, ImageView pic) {
	    	imageViewReference = new WeakReference<ImageView>(pic);
	    	this.context = context;
	    }
		@Override
		protected Bitmap doInBackground(String... params) {
			// url is written here on the worker thread and read in onPostExecute, which AsyncTask
			// runs after this method returns.
			url = params[0];
            Bitmap bitmap = null;
        try {
            Log.i(TAG, "Load new: " + url);
				bitmap = Tools.readRemoteBitmap(context, url);
            // Caching happens here, off the main thread, so rows bound later hit the cache even
            // when this task's own view has been reused.
            addBitmapToMemoryCache(url, bitmap);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            // Lets a later getView try this URL again.
            runningKeys.remove(url);
        }
        return bitmap;
		}
		@Override
		protected void onPostExecute(Bitmap result) {
        // A null result, from a failed read or an empty reference, leaves the placeholder in
        // place, and so does a view reused for another URL. The weak reference also lets the view
        // be collected while the load runs.
        if (imageViewReference != null && result != null) {
            final ImageView imageView = imageViewReference.get();
            if (imageView != null && url.equals(imageView.getTag())) {
                imageView.setImageBitmap(result);
            }
        }
		}
    }
	@Override
	protected void onStop() {
		for (RetrieveImageTask task: tasks)
			task.cancel(true);
		// Cancelled loads never reach the cache, so runningKeys is emptied as well as the cache, and
		// images load again on the next getView.
		mMemoryCache.evictAll();
		runningKeys.clear();
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Binds the rows again, so the images that onStop dropped are loaded again.
		if (getListAdapter() != null)
			((PictureListAdapter) getListAdapter()).notifyDataSetChanged();
	}
    
}
