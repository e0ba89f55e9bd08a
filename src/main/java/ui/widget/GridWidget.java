/*
 * Lays out w by h CellWidgets as children, numbered row by row from 0 so getCell(index) returns
 * that cell, and passes presses on any cell to one shared listener. cellWidget serves only as a
 * template for size, selection and label font and color.
 */
package ui.widget;

import app.graph.ClientContext;

import input.ClickHandler;

public class GridWidget extends Widget{

	public CellListener listener;

	public GridWidget(ClientContext ctx, CellWidget cellWidget, int w, int h) {
		super(ctx);
		int nextId = 0;
		
		for (int y = 0; y < h; ++y) {
			for (int x = 0; x < w; ++x) {
				final CellWidget cw = new CellWidget(context, 0, 0, cellWidget.width, cellWidget.height);
				cw.id = nextId++;
				
				// With a template 20 wide, cells start at x 0, 20 and 40, and each cell is 21
				// wide, so neighbours share one pixel of border.
				int cellX = x * (cellWidget.width-1);
				int cellY = y * (cellWidget.height-1);
				cellX+=x;
				cellY+=y;
				cw.selected = cellWidget.selected;
				cw.labelFontSize = cellWidget.labelFontSize;
				cw.labelColor = cellWidget.labelColor;
				cw.x = cellX;
				cw.y = cellY;
				cw.setBorderColors(0, 0);
				cw.touchListener = new ClickHandler(1) {
					
					@Override
					public boolean onTouchDown(int button, int mX, int mY) {
						// Button 0 and a missing listener still return true, so the press goes no
						// further.
						if(button > 0 && listener != null) {
							return listener.onCellEvent(cw, button);
						}
						return true;
					}
				};
				addChild(cw);
				
			}
		}
		width = w * cellWidget.width;
		height = h * cellWidget.height;
	}

	public CellWidget getCell(int index) {
		return (CellWidget)getChild(index);
	}

	public abstract static class CellListener {
		public abstract boolean onCellEvent(CellWidget cell, int event);
	}
}
