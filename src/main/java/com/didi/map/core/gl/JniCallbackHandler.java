/*
 * Turns numbered native callbacks into Java work: it renders and measures label text, loads icons,
 * saves files in the background, forwards download requests, and notifies the map-parameter,
 * indoor-building, heat-tile and route-label listeners. Rendering and measuring share one lazily
 * built Paint. They return the same bitmap and PointF objects on every call, so a caller must use
 * a result before the next call of that kind. onDestroy drops most references. The heat-tile
 * listener is not passed to the constructor but attached through setHeatTileLoadCallback.
 */
package com.didi.map.core.gl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;

import com.didi.hotpatch.Hack;
import com.didi.map.base.TextLableOnRoute;
import com.didi.map.core.base.impl.IconLoader;
import com.didi.map.core.task.MapTask;
import com.didi.util.NavLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;

public class JniCallbackHandler implements MapJNICallback {
	private Paint textPaint;
	
	/**
	 * The one 800x400 alpha-only bitmap that each renderText call erases and redraws.
	 */
	private Bitmap textBitmap = null;
	private PointF textBounds = null;
	
	/**
	 * Refilled from the config bytes on each renderText call; its bold flag decides fake-bold
	 * drawing.
	 */
	public TextBitmapInfo textBitmapInfo = null;
	
	private IconLoader iconSource;
	private DownloadCallback downloadCallback;
	private MapParamChangeCallback paramChangeCallback;
	private IndoorBuildingChangedCallback indoorCallback;
	private HeatTileLoadCallback heatTileCallback;
	public TextLableOnRouteCallback routeLabelCallback;

	/**
	 * The heat-tile listener starts as null here, so id 9 returns null until
	 * setHeatTileLoadCallback is called.
	 */
	public JniCallbackHandler(IconLoader iconSource, DownloadCallback downloadCallback,
	        MapParamChangeCallback paramChangeCallback, IndoorBuildingChangedCallback indoorCallback,
            TextLableOnRouteCallback labelCallback) {

		this.iconSource = iconSource;
		this.downloadCallback = downloadCallback;
		this.paramChangeCallback = paramChangeCallback;
		this.indoorCallback = indoorCallback;

		textBitmap = Bitmap.createBitmap(800, 400, Bitmap.Config.ALPHA_8);
		textBounds = new PointF();
		textBitmapInfo = new TextBitmapInfo();

		this.routeLabelCallback = labelCallback;

		if (Boolean.FALSE) {
			try {
				System.out.println(Hack.class);
			} catch (Throwable e) {}
		}
	}

	@Override
	public Object callback(int id, int param1, String param2, byte[] param3) {
	    // How param1, param2 and param3 are read depends on id. Unknown ids return null, and so
	    // does id 9 when no heat-tile listener is set, because it breaks out to the final return.
	    switch (id) {
        case 1:
            return renderText(param1, param2, param3);
        case 2:
            return measureText(param2, param1);
        case 3:
            requestDownload(param2);
            return null;
        case 4:
            return loadIcon(param1, param2);
        case 5:
            saveFile(param2, param3);
            return null;
        case 6:
        	if (paramChangeCallback != null) {
                paramChangeCallback.onMapParamChanged(param1);
            }
            return null;
        case 7:
            com.didi.map.core.base.MapBaseManager.getInstance().setVecMapVersion(param2);
            return null;
        case 8:
            if (indoorCallback != null) {
                indoorCallback.onIndoorBuildingChanged();
            }
            return null;
        case 9:
            if (heatTileCallback != null) {
                return heatTileCallback.onLoadHeatTile(param3);
            }
            break;
        case 10:

            // Slices param3 into fixed-size records of TextLableOnRoute.byteLength() bytes and
            // ignores any trailing partial record. For example, with 40-byte records a 1000-byte
            // array gives 25 labels, which are cut to 20.
            byte[] model = param3;
            int size = TextLableOnRoute.byteLength();
            int labelCount = model.length / size;
            if (labelCount > 20) {//只显示20个
                labelCount = 20;
            }
            // One scratch array is reused to hold each record in turn before it is parsed.
            byte[] labelInfo = new byte[size];
            int offset = 0;
            LinkedList<TextLableOnRoute> list = new LinkedList<TextLableOnRoute>();
            for (int i = 0; i < labelCount; i++) {
                System.arraycopy(model, offset, labelInfo, 0, size);
                TextLableOnRoute lable = TextLableOnRoute.fromBytes(labelInfo);
                // index records the label's position in the native order, starting at 0.
                lable.index = i;
                list.add(lable);
                offset += size;
            }
            // Called even when param3 is shorter than one record, in which case the list is empty.
            routeLabelCallback.onLableRouteCallback(list);
            return null;
        default:
            break;
        }

		return null;
	}

	private Bitmap renderText(int fontSize, String text, byte[] config) {
		
		// Rebuilds the bitmap if onDestroy cleared it earlier.
		if (null == textBitmap) {
			textBitmap = Bitmap.createBitmap(800, 400, Bitmap.Config.ALPHA_8);
		}
		
		if (null == textBitmap) {
			return null;
		}
		
		textBitmapInfo.fill(config);

		preparePaint(fontSize);
		
		// Clearing to transparent stops the previous label's pixels from showing through the new
		// one.
		textBitmap.eraseColor(0);
		
		Canvas showCanvas = new Canvas(textBitmap);
		// The ascent is negative and the descent is positive, so this baseline centres the glyph
		// box on row 200. For example, an ascent of -20 and a descent of 5 give y = 207.5. With
		// centre alignment at x = 400 the text sits in the middle of the bitmap.
		float y = 200 - (textPaint.descent() + textPaint.ascent()) / 2;
		
		textPaint.setFakeBoldText(textBitmapInfo.bold);
		showCanvas.drawText(text, 400, y, textPaint);

		return textBitmap;
	}

	/**
	 * Returns the measured width plus 1 and the font size plus 2 as the height; a font size of 20
	 * gives a height of 22. The fake-bold state left by the last renderText call is also applied
	 * here.
	 */
	private PointF measureText(String content, int fontWidth) {
		preparePaint(fontWidth);

		float w = textPaint.measureText(content) + 1;
		int h = fontWidth + 2;

		if (null == textBounds) {
			textBounds = new PointF();
		}
		
		textBounds.x = w;
		textBounds.y = h;
		return textBounds;
	}

	/**
	 * The custom-colour prefix is checked first, whatever the type. Otherwise type 1 loads from a
	 * file and any other type loads a bitmap.
	 */
	private IconImageInfo loadIcon(int type, String name) {
		if (name.startsWith(IconLoader.CUSTOM_COLOR_LINE_HEAD)) {
			return iconSource.loadCustomColorIcon(name);
		}
		if (type == 1) {
			return iconSource.loadFileIcon(name);
		}
		return iconSource.loadBitmapIcon(name);
	}

	/**
	 * The paint is configured only once; later calls change only the text size.
	 */
	private void preparePaint(int fontSize) {
		if (null == textPaint) {
			textPaint = new Paint();
			textPaint.setTypeface(Typeface.DEFAULT);
			textPaint.setAntiAlias(true);
			textPaint.setStyle(Paint.Style.FILL);
			textPaint.setTextAlign(Paint.Align.CENTER);
			textPaint.setLinearText(true);
		}
		textPaint.setTextSize(fontSize);
	}

	private void requestDownload(String files) {
		NavLog.d("navsdk", "MapJNICallback download url:" + files);
		if (null != downloadCallback) {
			downloadCallback.onRequest(files);
		}
	}

    /**
     * Null data is ignored. Otherwise the write runs on a MapTask so the calling thread does not
     * wait for disk input and output.
     */
    private void saveFile(final String filename, byte[] data) {
        if (data != null) {
            new MapTask() {
                {
                    if (Boolean.FALSE) {
                        try {
                            System.out.println(Hack.class);
                        } catch (Throwable e) {}
                    }
                }

                protected Void writeFile(Void... params) {
                    FileOutputStream out = null;
                    boolean success = false;
                    // write to a temporary file first, then rename it over the target
                    File tmpFile = new File(filename + ".tmp");
                    try {
                        if (!tmpFile.exists()) {
                            tmpFile.createNewFile();
                        }
                        out = new FileOutputStream(tmpFile);
                        out.write(data);
                        // Set only after write returns without an exception, so a rename never
                        // follows a partial write.
                        success = true;
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // The target is replaced only after a complete write; if the write fails, the
                    // .tmp file may be left behind.
                    if (success) {
                        File oldFile = new File(filename);
                        tmpFile.renameTo(oldFile);
                    }
                    return null;
                }

                @Override
                protected Object doInBackground(Object[] params) {
                    return writeFile((Void[]) params);
                }
            }.execute(new Void[0]);
        }
    }

    /**
     * Clears the references, but textPaint and routeLabelCallback are kept; renderText rebuilds
     * the bitmap when it is called again.
     */
    @Override
    public void onDestroy() {
        textBitmap = null;
        textBounds = null;
        textBitmapInfo = null;
        iconSource = null;
        downloadCallback = null;
        paramChangeCallback = null;
        indoorCallback = null;
        heatTileCallback = null;
    }

    @Override
    public void setHeatTileLoadCallback(HeatTileLoadCallback callback) {
        this.heatTileCallback = callback;
    }
}
