/*
 * Exports an outlay (its name, details and optional logo image) and a flat mixed list of items to
 * external storage, either as a semicolon-separated UTF-8 CSV or as a PDF, and returns the file
 * path. Both formats walk the list once. Each element is classified by getItemViewType as a work,
 * section, percentage work or plain string, then handed to the matching CSV or PDF writer. For
 * PDF, a watermark paragraph and, when a logo exists, a logo header are added to the document
 * first. The built tables are then added together in one final paragraph. Errors are logged or
 * printed rather than thrown to the caller.
 */
package com.BELDEREX.RuSmeta.Utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;

import au.com.bytecode.opencsv.CSVWriter;

import com.BELDEREX.RuSmeta.Data.Outlay;
import com.BELDEREX.RuSmeta.Data.ProcentWork;
import com.BELDEREX.RuSmeta.Data.Section;
import com.BELDEREX.RuSmeta.Data.Work;
import com.BELDEREX.RuSmeta.R;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Phrase;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class OutFileCreator {

	/**
	 * Chooses which branch of createOutFile runs and so which file extension is written.
	 */
	public enum OUT_FILE_TYPE {
		CSV, PDF
	};

	/**
	 * Maximum characters per CSV row when insertCellCSV splits plain text, e.g. a 150-character
	 * string becomes rows of 65, 65 and 20 characters.
	 */
	public static int MAX_LENGHT = 65;
	/**
	 * Evaluated once when the class loads; output files are named after the outlay, so two outlays
	 * with the same name write to the same file, and the later export replaces the earlier.
	 */
	public static String FILE = Environment.getExternalStorageDirectory() + "/";
	/**
	 * Shared by all three PDF tables; above 100, the tables are set wider than the page's text
	 * area.
	 */
	private static float widthPercentage = 110;
	public final static String TAG = OutFileCreator.class.getName();

	public static String createOutFile(Context _context, Outlay _myOutlay,
			List<Object> _flatItems, OUT_FILE_TYPE _outFileType,
			ControlStyle.TYPE_UI _typeUI) {

		String pathFile = "";

		switch (_outFileType) {
		case CSV:
			try {
				// The path is set before the stream is opened, so it is returned even when opening
				// or writing fails.
				pathFile = FILE + _myOutlay.getNameOutlayWork() + ".csv";
				FileOutputStream fileOutputStream = new FileOutputStream(
						pathFile);
				CSVWriter writerCSV = new CSVWriter(
						new OutputStreamWriter(fileOutputStream, "UTF-8"), ';');

				addContentCSV(_context, writerCSV, _myOutlay, _flatItems,
						_typeUI);
				// Closing flushes the buffered OutputStreamWriter; without it the data may never
				// reach the file.
				writerCSV.close();
			} catch (FileNotFoundException fex) {
				fex.printStackTrace();
			} catch (UnsupportedEncodingException uex) {
				uex.printStackTrace();
			} catch (IOException ioex) {
				ioex.printStackTrace();
			}
			break;

		case PDF:
			/* ---------- START CREATE PDF ----------- */
			Document document = new Document();
			try {
				pathFile = FILE + _myOutlay.getNameOutlayWork() + ".pdf";
				// The writer must be attached before document.open(), or nothing is written to the
				// file.
				PdfWriter.getInstance(document, new FileOutputStream(pathFile));
				document.open();
				addMetaDataPDF(document);

				String logoPath = _myOutlay.getLogoOutlayWork();
				Bitmap bitmapImage = null;
				// A logo is used only when a path is stored and the file exists; if decoding
				// fails, decodeFile gives null and the PDF is built without a logo.
				if (logoPath != null) {
					File imgFile = new File(logoPath);
					if (imgFile.exists()) {
						bitmapImage = BitmapFactory.decodeFile(imgFile
								.getAbsolutePath());
					}
				}

				addContentPDF(_context, document, _myOutlay, _flatItems,
						bitmapImage, _typeUI);
				document.close();
			} catch (Exception ex) {
				// String.valueOf turns a null exception message into the text "null" before it is
				// passed to the logger.
				Log.e(TAG, String.valueOf(ex.getMessage()));
				// closes the file that was begun
				if (document.isOpen()) {
					document.close();
				}
			}
			/* ---------- END CREATE PDF ----------- */
			break;
		}

		return pathFile;

	}

	/**
	 * Writes details, a blank row, a title chosen by UI type, a blank row, the outlay name and a
	 * blank row, then the column headers and one or more rows per item; header texts sit in the
	 * fourth column.
	 */
	public static void addContentCSV(Context _context, CSVWriter _csvWriter,
			Outlay _myOutlay, List<Object> _flatItems,
			ControlStyle.TYPE_UI typeUI) {

		_csvWriter.writeNext(new String[] { "", "", "",
				_myOutlay.getDetailsOutlayWork() });
		_csvWriter.writeNext(new String[] { "" });
		
		// Document title depends on the UI type
		switch (typeUI) {
		case WORKS:
			_csvWriter.writeNext(new String[] { "", "", "", _context.getString(R.string.approximateOutlay) });
			break;
		case MATERIALS:
			_csvWriter.writeNext(new String[] { "", "", "", _context.getString(R.string.billOfMaterials) });
			break;
		default:
			break;
		}
		
		_csvWriter.writeNext(new String[] { "" });
		_csvWriter.writeNext(new String[] { "", "", "",
				_myOutlay.getNameOutlayWork() });
		_csvWriter.writeNext(new String[] { "" });

		// Eight columns matching the item rows: name at index 0, units at 4, count at 5, cost at 6
		// and sum at 7, with 1 to 3 left empty.
		_csvWriter.writeNext(new String[] { _context.getString(R.string.csv_2),
				"", "", "", _context.getString(R.string.csv_3),
				_context.getString(R.string.csv_4), _context.getString(R.string.csv_6),
				_context.getString(R.string.csv_7) });

		// Any element that is not a Work, Section or ProcentWork gets code 3 and is cast to
		// String, so the list may hold only those four kinds.
		for (int i = 0; i < _flatItems.size(); i++) {
			switch (getItemViewType(_flatItems.get(i))) {
			case 0:
				insertWorkSCV(_csvWriter, _flatItems.get(i));
				break;
			case 1:
				insertSectionCSV(_csvWriter, _flatItems.get(i));
				break;
			case 2:
				insertProcentWorkCSV(_csvWriter, _flatItems.get(i));
				break;
			case 3:
				insertCellCSV(_csvWriter, (String) _flatItems.get(i));
				break;

			}
		}
	}

	/**
	 * Create Header and content PDF document
	 * 
	 * @param _context
	 * @param _document
	 * @param _myOutlay
	 * @param _flatItems
	 * @param bitmapImage
	 * @throws DocumentException
	 */
	public static void addContentPDF(Context _context, Document _document,
			Outlay _myOutlay, List<Object> _flatItems, Bitmap bitmapImage,
			ControlStyle.TYPE_UI typeUI) throws DocumentException {

		BaseFont bf = null;
		try {
			// The font file is read from the assets folder under a name held in a string resource;
			// IDENTITY_H with embedding lets non-Latin text render in the PDF.
			bf = BaseFont
					.createFont("assets/"+ _context.getString(R.string.digitKeyboardFont),
							BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		Font catFont = new Font(bf, 14, Font.NORMAL, BaseColor.BLACK);
		// Relative widths for name, units, count, cost and sum; they total 14, so the name column
		// gets 5/14 of the width.
		PdfPTable mainTable = new PdfPTable(
				new float[] { 5, 1, 2, 2.5f, 3.5f });
		mainTable.setWidthPercentage(widthPercentage);

		PdfPTable subListTable = new PdfPTable(new float[] { 1 });
		subListTable.setWidthPercentage(widthPercentage);

		PdfPTable subListTableHeader = new PdfPTable(new float[] { 1 });
		subListTableHeader.setWidthPercentage(widthPercentage);

		insertCellPDF(mainTable, _context.getString(R.string.csv_2), Element.ALIGN_LEFT,
				1, catFont);
		insertCellPDF(mainTable, _context.getString(R.string.csv_3), Element.ALIGN_CENTER,
				1, catFont);
		insertCellPDF(mainTable, _context.getString(R.string.csv_4), Element.ALIGN_RIGHT, 1,
				catFont);
		insertCellPDF(mainTable, _context.getString(R.string.csv_6), Element.ALIGN_RIGHT, 1,
				catFont);
		insertCellPDF(mainTable, _context.getString(R.string.csv_7), Element.ALIGN_RIGHT, 1,
				catFont);

		// Marks the five cells just added as a header row, which iText repeats at the top of every
		// page the table spans.
		mainTable.setHeaderRows(1);

		int countCol = 5;
		// String items go to subListTable, not the main table, so they print after all table rows
		// rather than at their place in the list.
		for (int i = 0; i < _flatItems.size(); i++) {

			switch (getItemViewType(_flatItems.get(i))) {
			case 0:
				insertWorkPDF(mainTable, catFont, _flatItems.get(i));
				break;
			case 1:
				insertSectionPDF(mainTable, catFont, _flatItems.get(i));
				break;
			case 2:
				insertProcentWorkPDF(mainTable, catFont, _flatItems.get(i));
				break;
			case 3:
				insertCellPDF(subListTable, (String) _flatItems.get(i),
						Element.ALIGN_LEFT, countCol, catFont);
				break;

			}
		}

		// The borderless header table is always built, but it is only used when there is no logo.
		insertCellPDF(subListTableHeader, _myOutlay.getDetailsOutlayWork(),
				Element.ALIGN_CENTER, countCol, catFont, true);
		
		// Document title depends on the UI type
		switch (typeUI) {
		case WORKS:
			insertCellPDF(subListTableHeader, _context.getString(R.string.approximateOutlay), Element.ALIGN_CENTER, countCol, catFont, true);
			break;
		case MATERIALS:
			insertCellPDF(subListTableHeader, _context.getString(R.string.billOfMaterials), Element.ALIGN_CENTER, countCol, catFont, true);
			break;
		default:
			break;
		}

		insertCellPDF(subListTableHeader, _myOutlay.getNameOutlayWork(),
				Element.ALIGN_CENTER, countCol, catFont, true);

		Paragraph preface = new Paragraph();

		// Added straight to the document, so the watermark comes before the logo header and before
		// the preface added at the end.
		addWatermarkPDF(_context, _document, catFont);
		
		// Stays empty for UI types other than WORKS and MATERIALS, so the logo header then shows
		// only the image.
		String headerText = "";

		// Document title depends on the UI type
		switch (typeUI) {
		case WORKS:
			headerText = _myOutlay.getDetailsOutlayWork() + "\n"
					+ _context.getString(R.string.approximateOutlay) + "\n"
					+ _myOutlay.getNameOutlayWork();
			break;
		case MATERIALS:
			headerText = _myOutlay.getDetailsOutlayWork() + "\n"
					+ _context.getString(R.string.billOfMaterials) + "\n"
					+ _myOutlay.getNameOutlayWork();
			break;
		default:
			break;
		}

		// With a logo, the header is a separate centered paragraph added to the document now;
		// otherwise the header table goes into the preface ahead of the main table.
		if (bitmapImage != null) {
			addLogoPDF(bitmapImage, headerText, _document, catFont);
		} else {
			preface.add(subListTableHeader);
		}

		preface.add(mainTable);
		preface.add(subListTable);

		// A single add at the end places the header table (when used), the main table and the
		// string lines after the watermark and logo.
		_document.add(preface);

	}

	/**
	 * Create the centered header of the PDF document with the logo image
	 * 
	 * @param bitmapImage
	 * @param headerText
	 * @param _document
	 * @param catFont
	 * @throws DocumentException
	 */
	public static void addLogoPDF(Bitmap bitmapImage, String headerText,
			Document _document, Font catFont) throws DocumentException {
		Image image = null;
		try {
			if (bitmapImage != null) {
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// Re-encoding to PNG yields bytes that iText's Image.getInstance can read; PNG is
				// lossless, so the quality value has no effect.
				bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
				image = Image.getInstance(stream.toByteArray());
				// Forced to 40 by 40 points whatever the bitmap's aspect ratio.
				image.scaleAbsolute(40, 40);// Set scale here.
			}

			Paragraph preface2 = new Paragraph("", catFont);

			// The header text's lines are separated by newlines; the image follows the text inside
			// the same centered paragraph.
			preface2.add(headerText);
			preface2.setAlignment(Element.ALIGN_CENTER);
			if (image != null) {
				preface2.add(image);
			}
			_document.add(preface2);
		} catch (IOException e) {
		}
	}

	/**
	 *  Create watermark information PDF document 
	 * @param context
	 * @param document
	 * @param catFont
	 * @throws DocumentException
	 */
	public static void addWatermarkPDF(Context context, Document document,
			Font catFont) throws DocumentException {
		Image watermarkImage = null;
		try {
			// Uses the same bitmap-to-PNG route as addLogoPDF, but the image comes from an app
			// drawable instead of a file.
			Bitmap bitmapImage = BitmapFactory.decodeResource(
					context.getResources(), R.drawable.splash_logo);

			ByteArrayOutputStream stream = new ByteArrayOutputStream();
			bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, stream);
			watermarkImage = Image.getInstance(stream.toByteArray());

			watermarkImage.scaleAbsolute(40, 40);// Set scale here.
			Paragraph watermark = new Paragraph("", catFont);
			watermark.add(context.getString(R.string.madeRuSmeta));
			watermark.setAlignment(Element.ALIGN_CENTER);
			watermark.add(watermarkImage);
			document.add(watermark);

		} catch (IOException e) {
		}
	}

	/**
	 * Set metaData PDF document
	 * @param document
	 */
	private static void addMetaDataPDF(Document document) {
		// Fixed metadata values; every exported PDF gets the same title, subject and author.
		document.addTitle("My outlay PDF");
		document.addSubject("Using iText");
		document.addKeywords("Java, PDF, iText");
		document.addAuthor("Ru Smeta");
		document.addCreator("Ru Smeta");
	}

	private static void insertWorkSCV(CSVWriter _csvWriter, Object _object) {

		Work thisWork = (Work) _object;
		// With a nonzero count the full row is written; with count 0 only name, units and sum are
		// filled, e.g. sum 1500 gives "1500.0" in the last column and blank count and cost.
		if (thisWork.getCount() != 0) {
			_csvWriter.writeNext(new String[] { thisWork.getName(), "", "", "",
					thisWork.getUnits(), Double.toString(thisWork.getCount()),
					Double.toString(thisWork.getCost()),
					Double.toString(thisWork.getSum()) });
		} else {

			_csvWriter.writeNext(new String[] { thisWork.getName(), "", "", "",
					thisWork.getUnits(), "", "",
					Double.toString(thisWork.getSum()) });
		}

	}

	// Work Insert
	private static void insertWorkPDF(PdfPTable _table, Font _catFont,
			Object _myObject) {
		Work thisWork = (Work) _myObject;

		// For count 0 the name cell spans four columns (name, units, count, cost), so the units
		// are not shown, unlike the CSV row; the sum keeps the last column.
		if (thisWork.getCount() != 0) {
			insertCellPDF(_table, thisWork.getName(), Element.ALIGN_LEFT, 1,
					_catFont);
			insertCellPDF(_table, thisWork.getUnits(), Element.ALIGN_CENTER, 1,
					_catFont);
			insertCellPDF(_table, Double.toString(thisWork.getCount()),
					Element.ALIGN_RIGHT, 1, _catFont);
			insertCellPDF(_table, Double.toString(thisWork.getCost()),
					Element.ALIGN_RIGHT, 1, _catFont);
			insertCellPDF(_table, Double.toString(thisWork.getSum()),
					Element.ALIGN_RIGHT, 1, _catFont);

		} else {
			insertCellPDF(_table, thisWork.getName(), Element.ALIGN_LEFT, 4,
					_catFont);
			insertCellPDF(_table, Double.toString(thisWork.getSum()),
					Element.ALIGN_RIGHT, 1, _catFont);

		}

	}

	// Section Insert
	private static void insertSectionCSV(CSVWriter _csvWriter, Object _object) {
		Section thisSection = (Section) _object;
		_csvWriter.writeNext(new String[] { thisSection.getName() });
	}

	private static void insertSectionPDF(PdfPTable _table, Font _catFont,
			Object _myObject) {
		Section thisSection = (Section) _myObject;
		// Spans all five columns so the section name forms a full-width row.
		insertCellPDF(_table, thisSection.getName(), Element.ALIGN_LEFT, 5,
				_catFont);
	}

	// PROCENT WORK Insert
	private static void insertProcentWorkCSV(CSVWriter _csvWriter,
			Object _object) {

		ProcentWork thisObject = (ProcentWork) _object;
		// The units column holds "%", the count column holds the percentage and the cost column
		// stays empty.
		_csvWriter.writeNext(new String[] { thisObject.getName(), "", "", "",
				"%", Double.toString(thisObject.getCount()), "",
				Double.toString(thisObject.getSum()) });

	}

	private static void insertProcentWorkPDF(PdfPTable _table, Font _catFont,
			Object _myObject) {
		ProcentWork thisObject = (ProcentWork) _myObject;

		insertCellPDF(_table, thisObject.getName(), Element.ALIGN_LEFT, 1,
				_catFont);
		insertCellPDF(_table, "%", Element.ALIGN_CENTER, 1, _catFont);
		// The count cell spans the count and cost columns, so 1+1+2+1 fills the five columns.
		insertCellPDF(_table, Double.toString(thisObject.getCount()),
				Element.ALIGN_CENTER, 2, _catFont);
		insertCellPDF(_table, Double.toString(thisObject.getSum()),
				Element.ALIGN_RIGHT, 1, _catFont);

	}

	// Insert cell in CSV
	private static void insertCellCSV(CSVWriter _csvWriter, String _text) {
		// An empty string writes no row at all.
		for (int i = 0; i < _text.length(); i += MAX_LENGHT) {
			_csvWriter.writeNext(new String[] { _text.substring(i,
					Math.min(MAX_LENGHT + i, _text.length())) });
		}
	}

	// Insert cell in PDF
	private static void insertCellPDF(PdfPTable table, String text,
			int align, int colspan, Font font) {
		// Default overload keeps cell borders, as used for the main table.
		insertCellPDF(table, text, align, colspan, font, false);
	}

	private static void insertCellPDF(PdfPTable table, String text,
			int align, int colspan, Font font, boolean isRemoveBorder) {
		// Text is trimmed, so whitespace-only text is treated as empty.
		PdfPCell cell = new PdfPCell(new Phrase(text.trim(), font));
		cell.setHorizontalAlignment(align);
		cell.setColspan(colspan);
		// Gives a blank cell a 10-point minimum height so an empty row still takes vertical space.
		if (text.trim().equalsIgnoreCase("")) {
			cell.setMinimumHeight(10f);
		}
		if (isRemoveBorder) {
			cell.setBorder(Rectangle.NO_BORDER);
		}
		table.addCell(cell);
	}

	/**
	 * Codes 0 to 3 are the case labels used by both the CSV and the PDF dispatch loops; a null
	 * element also yields 3.
	 */
	public static int getItemViewType(Object object) {
		if (object instanceof Work) {
			return 0;
		} else {
			if (object instanceof Section) {
				return 1;
			} else {
				if (object instanceof ProcentWork) {
					return 2;
				} else {
					return 3;
				}
			}
		}
	}

}
