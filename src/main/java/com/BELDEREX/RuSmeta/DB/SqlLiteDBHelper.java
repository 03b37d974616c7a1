/*
 * Stores and reads building estimates in an SQLite database that SQLiteAssetHelper supplies from
 * the app's bundled assets, together with the catalogues they draw on: work sections, works,
 * units, currencies, regions, per-region prices and a material tree. Every method opens the
 * database through the helper, runs parameterized queries and copies cursor rows into the Data
 * objects, or writes ContentValues back. An estimate starts as a draft row with save 0 from
 * createOutlay. Its line items are then upserted through the addOutlayWorks overloads, where a
 * count of zero deletes a row or skips the insert, and saveOutlay sets save to 1. Material lookups
 * walk tMaterialsWork to tParams by key_mw, then to tFormulas by key_param, then to tMaterials by
 * key_main_formula, and prices come from tCosts or tCostsMaterials for the chosen region. The
 * estimate item table holds work rows and material rows side by side, and the readers below depend
 * on that shared layout.
 */
package com.BELDEREX.RuSmeta.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.BELDEREX.RuSmeta.Data.CostMaterial;
import com.BELDEREX.RuSmeta.Data.Currency;
import com.BELDEREX.RuSmeta.Data.Formula;
import com.BELDEREX.RuSmeta.Data.MaterialParam;
import com.BELDEREX.RuSmeta.Data.Outlay;
import com.BELDEREX.RuSmeta.Data.Section;
import com.BELDEREX.RuSmeta.Data.Town;
import com.BELDEREX.RuSmeta.Data.Work;
import com.BELDEREX.RuSmeta.Utils.ControlStyle.TYPE_UI;
import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Single access point to the estimate database; it keeps no fields of its own beyond constants, so
 * every call reopens the helper's cached database handle and each method stands alone.
 */
public class SqlLiteDBHelper extends SQLiteAssetHelper {

  private static final String TAG = SqlLiteDBHelper.class.getName();
  /**
   * The asset name and the file name on disk; storageDirectory looks for this exact name both in
   * the files directory and in the cache directory.
   */
  public static final String DATABASE_NAME = "dbRuSmeta.sqlite";
  /**
   * Passed to SQLiteAssetHelper as the schema version of the bundled database.
   */
  private static final int DATABASE_VERSION = 1;
  /**
   * Line items of every estimate, keyed by key_outlay_work. Work items fill key_work, and material
   * items also fill key_material, with key_work holding the parent id passed in by the caller.
   */
  private static final String TABLE_SELECTED_WORKS = "tOutlayItems";
  /**
   * Estimate headers with name, details, logo path, a save flag (0 draft, 1 saved), key_region and
   * key_type.
   */
  private static final String TABLE_OUTLAYS_WORK = "tOutlays";
  private static final String TABLE_WORKS = "tWorks";
  private static final String TABLE_MATERIALS = "tMaterials";
  /**
   * Work prices, one row per key_work and key_region pair, written by editWork and read by
   * getWork.
   */
  private static final String TABLE_COSTS = "tCosts";
  /**
   * Links a main work (key_main_work) to the works listed with it (key_work).
   */
  private static final String TABLE_RELATED_WORKS = "tRelatedWorks";
  /**
   * Top of the material tree; rows are grouped by key_work_section and are the parents that
   * tParams rows point to through key_mw.
   */
  private static final String TABLE_MATERIALS_WORK = "tMaterialsWork";
  /**
   * Parameters of a materials-work row, linked by key_mw.
   */
  private static final String TABLE_PARAMS = "tParams";
  /**
   * Formulas of a parameter, linked by key_param, each with a result name, expression, units and
   * rounding step.
   */
  private static final String TABLE_FORMULAS = "tFormulas";
  private static final String TABLE_UNITS = "tUnits";
  private static final String TABLE_CURRENCY = "tCurrency";
  private static final String TABLE_WORKS_SECTION = "tSection";
  private static final String TABLE_REGIONS = "tRegions";
  /**
   * Material prices, one row per key_material and key_region pair, written by editMaterial and
   * read by getMaterial and getcostMaterials.
   */
  private static final String TABLE_COST_MATERIALS = "tCostsMaterials";

  public SqlLiteDBHelper(Context context) {
    // The asset database is opened from the external files directory instead of the default
    // databases directory, so a backup can share it and clearing the cache leaves it alone.
    super(context, DATABASE_NAME, storageDirectory(context), null, DATABASE_VERSION);
  }

  // A database that an earlier version kept in the external cache directory moves along.
  private static String storageDirectory(Context context) {
    String directory = context.getExternalFilesDir(null).getAbsolutePath();
    File database = new File(directory, DATABASE_NAME);
    if (!database.exists()) {
      // The result of renameTo is ignored. When there is no cached copy nothing moves, and the
      // helper then creates the file from the bundled asset on first open.
      new File(context.getExternalCacheDir(), DATABASE_NAME).renameTo(database);
    }
    return directory;
  }

  /**
   * Reads an int column by name, returning 0 instead of failing when the cursor has no such
   * column; getColumnIndex gives -1 in that case.
   */
  private int getColumnInt(Cursor c, String column){
    int i = c.getColumnIndex(column);
    return i != -1 ? c.getInt(i) : 0;
  }

  // Список валют
  public List<Currency> getCurrencies() {
    SQLiteDatabase db = getReadableDatabase();
    List<Currency> currencies = new ArrayList<>();
    Cursor c = db.query(TABLE_CURRENCY, null, null, null, null, null, null);
    if (c.moveToFirst()) {
      do {
        Currency currency = new Currency();
        currency.setId(getColumnInt(c, "_id"));
        currency.setName(c.getString(c.getColumnIndex("currency")));
        currency.setExchangeRates(c.getDouble(c.getColumnIndex("exchange_rates")));
        currencies.add(currency);
        // Logs the second column of each row, which depends on the table's column order rather
        // than a name.
        Log.d(TAG, c.getString(1));
      } while (c.moveToNext());
    }
    c.close();
    return currencies;
  }

  // Изменить курс валюты или добавить курс новой валюты
  public void saveCurrency(Currency currency) {
    SQLiteDatabase db = getWritableDatabase();

    ContentValues contentValues = new ContentValues();
    contentValues.put("currency", currency.getName());
    contentValues.put("exchange_rates", currency.getExchangeRates());

    String[] selectionArgs = {Integer.toString(currency.getId())};

    Cursor c = db.query(TABLE_CURRENCY, null, "_id=?", selectionArgs, null, null, null);

    if (c.moveToFirst()) {
      db.update(TABLE_CURRENCY, contentValues, "_id=?", selectionArgs);
    } else {
      db.insert(TABLE_CURRENCY, null, contentValues);
    }

    c.close();
  }
 // Последнее сохраненное состояния сметы пользователем
  public boolean getLastOpenOutlayState(int keyTown,int idMaterialWork) {
    SQLiteDatabase db = getReadableDatabase();

    String selection = "key_region=? and key_type=?";
    String [] selectionArgs = {Integer.toString(keyTown),Integer.toString(idMaterialWork)};
    Cursor c = db.query(TABLE_OUTLAYS_WORK, null, selection, selectionArgs, null, null, null);
    if(c.moveToLast()){
      int i = c.getInt(c.getColumnIndex("save"));
      if( i == 0 ){
        c.close();
        return true;
      }
    }
    c.close();
    return false;
  }
 // Создание новой сметы
  public int createOutlay(int keyTown,int idMaterialWork) {
    SQLiteDatabase db = getWritableDatabase();

    ContentValues contentValues = new ContentValues();
    contentValues.put("name_outlay_work", "temp");
    contentValues.put("details_outlay_work", "");
    contentValues.put("logo_outlay_work", "");
    contentValues.put("save", 0);
    contentValues.put("key_region", keyTown);
    contentValues.put("key_type", idMaterialWork);
    db.insert(TABLE_OUTLAYS_WORK, null, contentValues);
    int i = getLastOutlayID(keyTown, idMaterialWork);
    return i;
  }

  public void createWorkSection(String name) {
      SQLiteDatabase db = getWritableDatabase();
      ContentValues contentValues = new ContentValues();
      contentValues.put("name_work_section", name);
      db.insert(TABLE_WORKS_SECTION, null, contentValues);
  }

  public void createTown(String name) {
    SQLiteDatabase db = getWritableDatabase();
    ContentValues contentValues = new ContentValues();
    contentValues.put("name_region", name);
    db.insert(TABLE_REGIONS, null, contentValues);
  }

  /**
   * A new currency starts with an exchange rate of 1, so it converts one to one until saveCurrency
   * sets a real rate.
   */
  public void createCurrency(String name) {
    SQLiteDatabase db = getWritableDatabase();
    ContentValues contentValues = new ContentValues();
    contentValues.put("currency", name);
    contentValues.put("exchange_rates", 1);

    db.insert(TABLE_CURRENCY, null, contentValues);
  }

  /**
   * Writes only the section and the name. editWork later sets units, advice and main_work to 1,
   * and getSubSections and workInWorkSection filter on main_work = 1.
   */
  public void createWork(String name,int idSection) {
    SQLiteDatabase db = getWritableDatabase();
    ContentValues contentValues = new ContentValues();
    contentValues.put("key_work_section", idSection);
    contentValues.put("name_work", name);
    db.insert(TABLE_WORKS, null, contentValues);
  }

  /**
   * Works in two steps. It first updates the work row only if it already exists, so this never
   * inserts a work. It then upserts the work's price for idRegion in tCosts, inserting a row the
   * first time a region gets a price.
   */
  public void editWork(Work work,int idRegion ) {

    SQLiteDatabase db = getWritableDatabase();

    ContentValues contentValues = new ContentValues();

    contentValues.put("key_work_section", work.getWorkSectionID());
    contentValues.put("units", work.getUnitID());
    // Forces the edited work to be a main work, so it shows up in the section listings that filter
    // on main_work = 1.
    contentValues.put("main_work", 1);
    contentValues.put("advice", work.getAdvice());
    contentValues.put("name_work", work.getName());

    String[] selectionArgs = {Integer.toString(work.getWorkID())};
    Cursor c = db.query(TABLE_WORKS, null, "_id=?", selectionArgs, null, null, null);
    if (c.moveToFirst()) {
//работа уже существует в БД и ее нужно проапдейтить
      db.update(TABLE_WORKS, contentValues, "_id=?", selectionArgs);

    }
    c.close();
    // Reuses the same ContentValues for the price table, so it must be cleared, or the work's
    // columns would be written into tCosts as well.
    contentValues.clear();
    contentValues.put("cost", work.getCost());

    Log.d(TAG, "key_work= " + work.getWorkID() + "  key_region= " + idRegion);
    String selectionCost = "key_work=? and key_region=?";
    selectionArgs = new String[]{Integer.toString(work.getWorkID()), Integer.toString(idRegion)};
    c = db.query(TABLE_COSTS, null, selectionCost, selectionArgs, null, null, null);
    if (c.moveToFirst()) {
//работа уже существует в БД и ее нужно проапдейтить
      Log.d(TAG, "key_work= " + work.getWorkID() + "  key_region= " + idRegion);
      db.update(TABLE_COSTS, contentValues, selectionCost, selectionArgs);
    } else {
      // The key columns are added only for the insert; the update's where clause already pins the
      // work and the region.
      contentValues.put("key_work", work.getWorkID());
      contentValues.put("key_region", idRegion);
      db.insert(TABLE_COSTS, null, contentValues);
    }
    c.close();

  }

  /**
   * Marks the estimate as saved (save 1) and stores its name and details. An empty imagePath
   * leaves the stored logo as it is instead of blanking it. Nothing is written if no estimate has
   * this id.
   */
  public void saveOutlay(int outlayID ,String name,String details , String imagePath){
    SQLiteDatabase db = getWritableDatabase();
    ContentValues outlayContentValues = new ContentValues();
    outlayContentValues.put("name_outlay_work",name);
    outlayContentValues.put("details_outlay_work",details);
    if (imagePath.length()>0){
      outlayContentValues.put("logo_outlay_work",imagePath);
    }
    outlayContentValues.put("save", 1);

    String selection = "_id=?";
    String[] selectionArgs = {Integer.toString(outlayID)};
    Cursor cursor = db.query(TABLE_OUTLAYS_WORK, null, selection, selectionArgs, null, null, null);
    if (cursor.moveToFirst()) {
      db.update(TABLE_OUTLAYS_WORK, outlayContentValues, selection, selectionArgs);
    }
    cursor.close();

  }

  /**
   * Get name of work section by id
   * @param workSectionId section id of required section
   * @return name of work section
   */
  public String getWorkSectionNameByID(int workSectionId){

    SQLiteDatabase db = getReadableDatabase();

    String selection = "_id=?";
    String[] selectionArgs = {Integer.toString(workSectionId)};

    Cursor cursor = db.query(TABLE_WORKS_SECTION, null, selection, selectionArgs, null, null, null);
    // "-" is returned when no section has this id.
    String name = "-";
    if (cursor.moveToFirst()) {
      name = cursor.getString(cursor.getColumnIndex("name_work_section"));
    }
    cursor.close();
    return name;
  }

  public String getOutlayNameByID(int outlayID) {

    SQLiteDatabase db = getReadableDatabase();

    String selection = "_id=?";
    String[] selectionArgs = {Integer.toString(outlayID)};

    Cursor cursor = db.query(TABLE_OUTLAYS_WORK, null, selection, selectionArgs, null, null, null);
    // "-" for a missing estimate. The stored name is returned without the "*" that getOutlays adds
    // to drafts.
    String name = "-";
    if(cursor.moveToFirst()){
        name = cursor.getString(cursor.getColumnIndex("name_outlay_work"));
    }
    cursor.close();
    return name;
  }

  /**
   * Returns an empty Outlay, with no id set, when the id is not found, so callers cannot tell a
   * missing estimate from a blank one except by its fields.
   */
  public Outlay getOutlay(int idOutlay) {

    SQLiteDatabase db = getReadableDatabase();
    Outlay outlay = new Outlay();
    String selection = "_id=?";
    String[] selectionArgs = {Integer.toString(idOutlay)};

    Cursor cursor = db.query(TABLE_OUTLAYS_WORK, null, selection, selectionArgs, null, null, null);
    if(cursor.moveToFirst()){
      outlay.setId(idOutlay);
      outlay.setNameOutlayWork(cursor.getString(cursor.getColumnIndex("name_outlay_work")));
      outlay.setDetailsOutlayWork(cursor.getString(cursor.getColumnIndex("details_outlay_work")));
      outlay.setLogoOutlayWork(cursor.getString(cursor.getColumnIndex("logo_outlay_work")));
    }
    cursor.close();
    return outlay;
  }

  /**
   * Builds the display list of an estimate's items. In WORKS mode, names, units and advice are
   * looked up through tWorks and tUnits by key_work. In MATERIALS mode they come from tMaterials
   * and the material's main formula by key_material. Rows are not filtered by which key is set, so
   * every item row becomes one Work before merging.
   */
  public List<Work> getOutlayWorks(int idOutlay,TYPE_UI typeUI) {
    SQLiteDatabase db = getReadableDatabase();
    List<Work> works = new ArrayList<>();


    String selection = "key_outlay_work=?";
    String[] selectionArgs = {Integer.toString(idOutlay)};
    Cursor c = db.query(TABLE_SELECTED_WORKS, null, selection, selectionArgs, null, null, null);

    if (c.moveToFirst()) {
      do {
        Work work = new Work();
        work.setWorkID(c.getInt(c.getColumnIndex("key_work")));
        switch (typeUI){
          case WORKS:
            work.setName(getNameWorkByID(work.getWorkID()));
            // Unit names are stored with HTML character references. For example, "m&#178;" is
            // shown as "m2".
            work.setUnits(getUnitsByUnitsID(getWorkUnitsIDByID(work.getWorkID())).replace("&#178;","2").replace("&#179;","3"));
            work.setAdvice(getAdviceWorkByID(work.getWorkID()));
            break;
          case MATERIALS:
            work.setMaterialID(c.getInt(c.getColumnIndex("key_material")));
            work.setName(getNameMaterialByID(work.getMaterialID()));
            work.setUnits(getUnitsMaterialID(work.getMaterialID()));
            break;
        }
        // Section, count and cost come from the item row itself, not from the catalogue, so they
        // reflect what was stored when the item was added.
        work.setWorkSectionID(c.getInt(c.getColumnIndex("key_section")));
        work.setCount(c.getDouble(c.getColumnIndex("count")));
        work.setCost(c.getDouble(c.getColumnIndex("cost")));
        // Позиции с одинаковым названием объединяются, количество суммируется
        boolean check = false;
        // Linear search over the entries built so far. On a name match only the count is summed,
        // and the first row's cost and section are kept. Example: rows "Plaster" 2.5 at cost 100
        // and "Plaster" 1.5 at cost 120 become one entry with count 4.0 and cost 100.
        for (int i = 0 ; i< works.size() ; i++){
          if(works.get(i).getName().equals(work.getName())) {
            works.get(i).setCount(works.get(i).getCount()+work.getCount());
            check = true;
            break;
          }
        }
        if(!check){
          works.add(work);
        }

      } while (c.moveToNext());
    }
    c.close();
    return works;
  }

  /**
   * Get name of work to introduced id
   * @param idWork id of work which was selected by user
   * @return name of work
   */
  public String getNameWorkByID(int idWork){
    String selection = "_id = ?";
    String [] selectionArgs = {Integer.toString(idWork)};
    SQLiteDatabase db = getReadableDatabase();
    Cursor c = db.query(TABLE_WORKS, null, selection, selectionArgs, null, null, null);
    // "unknown" marks a work id with no row, so a list still shows something for a deleted work.
    String result = "unknown";
    if(c.moveToFirst()){
      result = c.getString(c.getColumnIndex("name_work"));
    }
    c.close();
    return result;
  }

  public String getNameMaterialByID(int idMaterial){
    String selection = "_id = ?";
    String [] selectionArgs = {Integer.toString(idMaterial)};
    SQLiteDatabase db = getReadableDatabase();
    Cursor c = db.query(TABLE_MATERIALS, null, selection, selectionArgs, null, null, null);
    // Same fallback as for works: "unknown" when no material has this id.
    String result = "unknown";
    if(c.moveToFirst()){
      result = c.getString(c.getColumnIndex("name_material"));
    }
    c.close();
    return result;
  }

  public String getAdviceWorkByID(int idWork) {
    String[] selectionArgs = {Integer.toString(idWork)};
    String selection = "_id = ?";
    SQLiteDatabase db = getReadableDatabase();
    Cursor c = db.query(TABLE_WORKS, null, selection, selectionArgs, null, null, null);
    // Empty string when the work is missing.
    String result = "";
    if(c.moveToFirst()) {
      result = c.getString(c.getColumnIndex("advice"));
    }
    c.close();
    return result;
  }

  public int getWorkUnitsIDByID(int idWork) {
    String[] selectionArgs = {Integer.toString(idWork)};
    String selection = "_id = ?";
    SQLiteDatabase db = getReadableDatabase();
    Cursor c = db.query(TABLE_WORKS, null, selection, selectionArgs, null, null, null);
    // -1 when the work is missing. getUnitsByUnitsID then matches no unit and returns "", so the
    // chain in getOutlayWorks ends up with an empty unit.
    int result = -1;
    if(c.moveToFirst()) {
      result = c.getInt(c.getColumnIndex("units"));
      c.close();
    }
    c.close();

    return result;
  }

  public String getUnitsByUnitsID(int idUnits){
    String selection = "_id = ?";
    String[] selectionArgs = {Integer.toString(idUnits)};
    SQLiteDatabase db = getReadableDatabase();
    Cursor c = db.query(TABLE_UNITS, null, selection, selectionArgs, null, null, null);
    // Empty string when no unit has this id.
    String result = "";
    if(c.moveToFirst()) {
      result = c.getString(c.getColumnIndex("name_unit"));
      c.close();
    }
    c.close();
    return result;
  }

  public int getSectionIDbyWorkID(int idWork) {
    String[] selectionArgs = {Integer.toString(idWork)};
    String selection = "_id = ?";
    SQLiteDatabase db = getReadableDatabase();
    Cursor c = db.query(TABLE_WORKS, null, selection, selectionArgs, null, null, null);
    // -1 when the work is missing.
    int result = -1;
    if(c.moveToFirst()) {
      result = c.getInt(c.getColumnIndex("key_work_section"));
      c.close();
    }
    c.close();

    return result;
  }

  /**
   * Follows four hops, each reusing selectionArgs[0] with the same "_id = ?" selection: the
   * material's key_main_formula selects a formula, the formula's key_param selects a parameter,
   * the parameter's key_mw selects a materials-work row, and that row's key_work_section is the
   * result. Example: material 7 with formula 3, param 12 and materials-work row 4 in section 2
   * returns 2. Any missing hop returns -1.
   */
  public int getSectionIDbyMaterialID(int idMaterial) {
    String[] selectionArgs = {Integer.toString(idMaterial)};
    String selection = "_id = ?";
    SQLiteDatabase db = getReadableDatabase();
    Cursor cursor = db.query(TABLE_MATERIALS, null, selection, selectionArgs, null, null, null);
    int result = -1;
    if(cursor.moveToFirst()) {
      selectionArgs[0] = cursor.getString(cursor.getColumnIndex("key_main_formula"));
      cursor.close();

      cursor = db.query(TABLE_FORMULAS, null, selection, selectionArgs, null, null, null);
      if(cursor.moveToFirst()) {

        selectionArgs[0] = cursor.getString(cursor.getColumnIndex("key_param"));
        cursor.close();
        cursor = db.query(TABLE_PARAMS, null, selection, selectionArgs, null, null, null);
        if(cursor.moveToFirst()) {
          selectionArgs[0] = cursor.getString(cursor.getColumnIndex("key_mw"));
          cursor.close();
          cursor = db.query(TABLE_MATERIALS_WORK, null, selection, selectionArgs, null, null, null);
          if(cursor.moveToFirst()) {
            result = cursor.getInt(cursor.getColumnIndex("key_work_section"));
            cursor.close();
          }
        }
      }
    }
    cursor.close();

    return result;
  }

  /**
   * Takes two hops, from the material to its main formula, and returns that formula's units_y; it
   * returns "" when the material or its formula is missing. Units of a material are therefore
   * those of the formula it belongs to, not a column of the material.
   */
  public String getUnitsMaterialID(int idMaterial) {
    String[] selectionArgs = {Integer.toString(idMaterial)};
    String selection = "_id = ?";
    SQLiteDatabase db = getReadableDatabase();
    Cursor cursor = db.query(TABLE_MATERIALS, null, selection, selectionArgs, null, null, null);
    String result = "";
    if(cursor.moveToFirst()) {
      selectionArgs[0] = cursor.getString(cursor.getColumnIndex("key_main_formula"));
      cursor.close();

      cursor = db.query(TABLE_FORMULAS, null, selection, selectionArgs, null, null, null);
      if(cursor.moveToFirst()) {

        selectionArgs[0] = cursor.getString(cursor.getColumnIndex("key_param"));
        result = cursor.getString(cursor.getColumnIndex("units_y"));
        cursor.close();
      }
    }
    cursor.close();
    return result;
  }

  /**
   * Applies the single-item upsert to each element in order and ignores each boolean result, so
   * one failing item does not stop the rest.
   */
  public void addOutlayWorks(List<Work> list, int idOutlay) {

    for (int i = 0; i < list.size(); i++) {
      addOutlayWorks(list.get(i),idOutlay);
    }

  }

  /**
   * Upserts one work item of an estimate, keyed by outlay and key_work. A nonzero count updates or
   * inserts the row; a count of 0 deletes an existing row or skips the insert, so items cleared to
   * zero disappear. Example: count 3 on a new work inserts a row, and a later call with count 0
   * deletes it. Any exception returns false after closing the probe cursor.
   */
  public boolean addOutlayWorks(Work work, int idOutlay) {
    Cursor c = null;
    try {
      SQLiteDatabase db = getWritableDatabase();
      ContentValues contentValues = new ContentValues();
      contentValues.put("key_outlay_work", idOutlay);
      contentValues.put("key_work", work.getWorkID());
      contentValues.put("cost", work.getCost());
      contentValues.put("count", work.getCount());
      contentValues.put("key_section", work.getWorkSectionID());

      String selection = "key_outlay_work=? and key_work=?";
      String[] selectionArgs = {Integer.toString(idOutlay), Integer.toString(work.getWorkID())};
      c = db.query(TABLE_SELECTED_WORKS, null, selection, selectionArgs, null, null, null);
      if (c.moveToFirst()) {
//Работа уже существует в БД и ее нужно проапдейтить или удалить если count=0

        if (work.getCount() != 0) {
          db.update(TABLE_SELECTED_WORKS, contentValues, selection, selectionArgs);

        } else {
          db.delete(TABLE_SELECTED_WORKS, selection, selectionArgs);

        }
      } else {
//Работы не существует в БД
        //Если количество не равно 0 то создаем ее
        if (work.getCount() != 0) {
          db.insert(TABLE_SELECTED_WORKS, null, contentValues);

        }
      }
      c.close();
    } catch (Exception e) {
      if (c != null) {
        c.close();
      }
      return false;
    }
    return true;
  }

  /**
   * Same upsert or delete rules as the work overload, but keyed by outlay and key_material.
   * keyParent is stored in key_work, which is the column materialInOutlay later matches, and
   * keySection fills key_section. Returns false on any exception.
   */
  public boolean addOutlayWorks(CostMaterial material,int idOutlay,int keySection,int keyParent) {
    Cursor c = null;
    try {
      Log.d(TAG,"id="+material.getId_()+"    "+material.getCost());
        SQLiteDatabase db = getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("key_outlay_work", idOutlay);
        contentValues.put("key_work", keyParent);
        contentValues.put("key_material", material.getId_());
        contentValues.put("cost", material.getCost());
        contentValues.put("count", material.getCount());
        contentValues.put("key_section", keySection);

      String selection = "key_outlay_work=? and key_material=?";
      String[] selectionArgs = {Integer.toString(idOutlay), Integer.toString(material.getId_())};
        c = db.query(TABLE_SELECTED_WORKS, null, selection, selectionArgs, null, null, null);
        if (c.moveToFirst()) {
//Работа уже существует в БД и ее нужно проапдейтить или удалить если count=0

          if (material.getCount() != 0) {
            db.update(TABLE_SELECTED_WORKS, contentValues, selection, selectionArgs);
            Log.d(TAG,"update");
          } else {
            db.delete(TABLE_SELECTED_WORKS, selection, selectionArgs);
            Log.d(TAG,"delete");
          }
        } else {
//Работы не существует в БД
          //Если количество не равно 0 то создаем ее
          if (material.getCount() != 0) {
            db.insert(TABLE_SELECTED_WORKS, null, contentValues);
            Log.d(TAG,"insert");
          }
        }

        c.close();
    }catch (Exception e){
      if (c != null) {
        c.close();
      }
      return false;
    }


    return true;
  }

  /**
   * Deletes the estimate's items before its header row. Each probe query only skips a delete that
   * would match nothing.
   */
  public void deleteOutlay(int idOutlay) {
    SQLiteDatabase db = getWritableDatabase();

    String selection = "key_outlay_work=?";
    String selectionOutlay = "_id=?";
    String[] selectionArgs = {Integer.toString(idOutlay)};

    Cursor c = db.query(TABLE_SELECTED_WORKS, null, selection, selectionArgs, null, null, null);
    if (c.moveToFirst()) {
      db.delete(TABLE_SELECTED_WORKS, selection, selectionArgs);
    }
    c.close();

    Cursor cursor = db.query(TABLE_OUTLAYS_WORK, null, selectionOutlay, selectionArgs, null, null, null);
    if (cursor.moveToFirst()) {
      db.delete(TABLE_OUTLAYS_WORK, selectionOutlay, selectionArgs);
    }
    cursor.close();
  }

  public void deleteCurrency(int currencyID) {
    SQLiteDatabase db = getWritableDatabase();

    String selection = "_id=?";
    String[] selectionArgs = {Integer.toString(currencyID)};

    Cursor c = db.query(TABLE_CURRENCY, null, selection, selectionArgs, null, null, null);
    if (c.moveToFirst()) {
      db.delete(TABLE_CURRENCY, selection, selectionArgs);
    }

    c.close();
  }

  /**
   * Deletes the region's work prices and material prices, then the region row. Estimates whose
   * key_region points at this region are not touched by this method.
   */
  public void deleteTown(int townID) {
    SQLiteDatabase db = getWritableDatabase();

    String selection = "key_region=?";
    String selectionTowns = "_id=?";
    String[] selectionArgs = {Integer.toString(townID)};

    Cursor c = db.query(TABLE_COSTS, null, selection, selectionArgs, null, null, null);
    if (c.moveToFirst()) {
      db.delete(TABLE_COSTS, selection, selectionArgs);
    }
    c.close();

    c = db.query(TABLE_COST_MATERIALS, null, selection, selectionArgs, null, null, null);
    if (c.moveToFirst()) {
      db.delete(TABLE_COST_MATERIALS, selection, selectionArgs);
    }
    c.close();

    c = db.query(TABLE_REGIONS, null, selectionTowns, selectionArgs, null, null, null);
    if (c.moveToFirst()) {
      db.delete(TABLE_REGIONS, selectionTowns, selectionArgs);
    }

    c.close();

  }

  /**
   * When newMaterial is false, it updates the material only if its row exists. When newMaterial is
   * true, it inserts the material and writes the new rowid back into work's id, so the price step
   * that follows keys on the new material. It then upserts the material's price for idRegion in
   * tCostsMaterials.
   */
  public void editMaterial(Work work, int idRegion, boolean newMaterial) {
    SQLiteDatabase db = getWritableDatabase();
    ContentValues contentValues = new ContentValues();
    contentValues.put("key_main_formula", work.getKeyFormula());
    contentValues.put("name_material", work.getName());

    String selection = "_id=?";
    String[] selectionArgs;
    Cursor c;

    if (!newMaterial) {
      selectionArgs = new String[]{Integer.toString(work.getWorkID())};
      c = db.query(TABLE_MATERIALS, null, selection, selectionArgs, null, null, null);
      if (c.moveToFirst()) {
//работа уже существует в БД и ее нужно проапдейтить
        db.update(TABLE_MATERIALS, contentValues, selection, selectionArgs);
      }
      c.close();
    } else {
      long ins = db.insert(TABLE_MATERIALS, null, contentValues);
      work.setWorkID((int) ins);
    }

    // Cleared so that only cost, plus the keys on insert, reaches the price table.
    contentValues.clear();
    contentValues.put("cost", work.getCost());

    Log.d(TAG, "key_material= " + work.getWorkID() + "  key_region= " + idRegion);
    String selectionCost = "key_material=? and key_region=?";
    selectionArgs = new String[]{Integer.toString(work.getWorkID()), Integer.toString(idRegion)};
    c = db.query(TABLE_COST_MATERIALS, null, selectionCost, selectionArgs, null, null, null);
    if (c.moveToFirst()) {
//работа уже существует в БД и ее нужно проапдейтить
      Log.d(TAG, "update  key_material= " + work.getWorkID() + "  key_region= " + idRegion);
      db.update(TABLE_COST_MATERIALS, contentValues, selectionCost, selectionArgs);
    } else {
      Log.d(TAG, "add  key_material= " + work.getWorkID() + "  key_region= " + idRegion);
      contentValues.put("key_material", work.getWorkID());
      contentValues.put("key_region", idRegion);
      db.insert(TABLE_COST_MATERIALS, null, contentValues);
    }
    c.close();

  }

  /**
   * Deletes the material's regional prices, then the material row. Estimate items that reference
   * it through key_material are not removed here.
   */
  public void deleteMaterial(int idMaterial) {
    SQLiteDatabase db = getWritableDatabase();

    String selection = "key_material=?";
    String selectionMaterials = "_id=?";
    String[] selectionArgs = {Integer.toString(idMaterial)};

    Cursor c = db.query(TABLE_COST_MATERIALS, null, selection,  selectionArgs, null, null, null);
    if (c.moveToFirst()) {
      db.delete(TABLE_COST_MATERIALS, selection, selectionArgs);
    }
    c.close();
    c = db.query(TABLE_MATERIALS, null, selectionMaterials, selectionArgs, null, null, null);
    if (c.moveToFirst()) {
      db.delete(TABLE_MATERIALS, selectionMaterials, selectionArgs);
    }
    c.close();
  }

  /**
   * Deletes the work's regional prices first, then the work row.
   */
  public void deleteWork(int idWork) {
    SQLiteDatabase db = getWritableDatabase();
    String selection = "key_work=?";
    String selectionWorks = "_id=?";
    String[] selectionArgs = {Integer.toString(idWork)};
    Cursor c = db.query(TABLE_COSTS, null, selection, selectionArgs, null, null, null);
    if (c.moveToFirst()) {
      db.delete(TABLE_COSTS, selection, selectionArgs);
    }

    c = db.query(TABLE_WORKS, null, selectionWorks, selectionArgs, null, null, null);
    if (c.moveToFirst()) {
      db.delete(TABLE_WORKS, selectionWorks, selectionArgs);
    }
    c.close();
  }

  /**
   * Deletes only the section row; works and materials-work rows that reference it keep their
   * key_work_section.
   */
  public void deleteWorkSection(int idWorkSection) {
    SQLiteDatabase db = getWritableDatabase();

    String selection = "_id=?";
    String[]selectionArgs = {Integer.toString(idWorkSection)};

    Cursor c;
    c = db.query(TABLE_WORKS_SECTION, null, selection, selectionArgs, null, null, null);
    if (c.moveToFirst()) {
      db.delete(TABLE_WORKS_SECTION, selection, selectionArgs);
    }
    c.close();
  }

  //Получить номер последней сметы и соответсвующему региону и типу строительства
  public int getLastOutlayID(int idRegion,int typeBuild) {
    SQLiteDatabase db = getReadableDatabase();
    String selection = "key_region=? and key_type=?";
    String[] selectionArgs = {Integer.toString(idRegion),Integer.toString(typeBuild)};
    Cursor c = db.query(TABLE_OUTLAYS_WORK, null, selection, selectionArgs, null, null, null);
    int i =-1;
    if(c.moveToLast()){
      Log.d(TAG,"c.getInt(c.getColumnIndex(_id)= "+c.getInt(c.getColumnIndex("_id")));
      i = c.getInt(c.getColumnIndex("_id"));
      c.close();
      return i;
    }
    c.close();
    return i;
  }

  /**
   * Lists every estimate for a region and type in query order. Drafts (save 0) get "*" appended to
   * their name for display. Example: a draft named "temp" is listed as "temp*".
   */
  public List<Outlay> getOutlays(int keyTown,int idMaterialWork) {
    List<Outlay> outlays ;
    outlays = new ArrayList<>();
    SQLiteDatabase db = getReadableDatabase();
    String selection = "key_region=? and key_type=?";
    String[] selectionArgs = {Integer.toString(keyTown),Integer.toString(idMaterialWork)};
    Cursor cursorOutlays = db.query(TABLE_OUTLAYS_WORK, null, selection, selectionArgs, null, null, null);
    if(cursorOutlays.moveToFirst()){
      do {
        Outlay outlay = new Outlay();
        outlay.setId(cursorOutlays.getInt(cursorOutlays.getColumnIndex("_id")));
        outlay.setNameOutlayWork(cursorOutlays.getString(cursorOutlays.getColumnIndex("name_outlay_work")));
        outlay.setDetailsOutlayWork(cursorOutlays.getString(cursorOutlays.getColumnIndex("details_outlay_work")));
        outlay.setLogoOutlayWork(cursorOutlays.getString(cursorOutlays.getColumnIndex("logo_outlay_work")));
        int isSaveOutlay = cursorOutlays.getInt(cursorOutlays.getColumnIndex("save"));
        if(isSaveOutlay==0){
          outlay.setNameOutlayWork(outlay.getNameOutlayWork()+"*");

        }
        outlays.add(outlay);
      }while (cursorOutlays.moveToNext());
    }
    cursorOutlays.close();
    return outlays;
  }

  /**
   * In MATERIALS mode, a section is listed only if checkEmptyMaterial finds materials-work rows
   * for it, and its check flag is computed only when outlayID is not -1. The flag is set after the
   * add, which works because the list holds the same object. In WORKS mode, every section is
   * listed and flagged by workSectionInOutlay. Any other mode returns an empty list.
   */
  public ArrayList<Section> getWorkSections(int outlayID,TYPE_UI mode) {
    SQLiteDatabase db = getReadableDatabase();
    ArrayList<Section> sections = new ArrayList<>();
    Cursor cursor = db.query(TABLE_WORKS_SECTION, null, null, null, null, null, null);
    if(cursor.moveToFirst()){
      do {
        Section section = new Section();
        section.setId_(cursor.getInt(cursor.getColumnIndex("_id")));
        section.setName(cursor.getString(cursor.getColumnIndex("name_work_section")));
        switch (mode){
          case MATERIALS:
            // Passes column 0 as the section id, which depends on _id being the first column of
            // tSection.
            if(checkEmptyMaterial(cursor.getString(0),db))sections.add(section);

            if(outlayID!=-1)section.setCheck(materialWorkSectionInOutlay(section.getId_(),outlayID));
            break;
          case WORKS:
            section.setCheck(workSectionInOutlay(section.getId_(),outlayID));
            sections.add(section);
            break;
        }

      }while (cursor.moveToNext());
    }
    cursor.close();
    return sections;
  }

  /**
   * Reuses Section as a plain id and name pair for units, with name taken from name_unit.
   */
  public ArrayList<Section> getUnits() {
    SQLiteDatabase db = getReadableDatabase();
    ArrayList<Section> sections = new ArrayList<>();
    Cursor cursor = db.query(TABLE_UNITS, null, null, null, null, null, null);
    if(cursor.moveToFirst()){
      do {
        Section section = new Section();
        section.setId_(cursor.getInt(cursor.getColumnIndex("_id")));
        section.setName(cursor.getString(cursor.getColumnIndex("name_unit")));
        sections.add(section);
      }while (cursor.moveToNext());
    }
    cursor.close();
    return sections;
  }

  /**
   * Returns true when at least one tMaterialsWork row belongs to the section, that is, when the
   * section has materials. It uses the caller's open database rather than opening one.
   */
  public boolean checkEmptyMaterial(String idSection,SQLiteDatabase db) {
    String[] workSectionSelectionArgs;
    Cursor cursor;
    workSectionSelectionArgs = new String[]{idSection};
    cursor = db.query(TABLE_MATERIALS_WORK, null, "key_work_section = ?", workSectionSelectionArgs, null, null, null);
    if (cursor.moveToFirst()) {
      cursor.close();
      return true;

    }
    cursor.close();
    return false;
  }

  /**
   * Defaults to WORKS mode.
   */
  public ArrayList<Section> getSubSections(int idKey,int idOutlay){
    return getSubSections(idKey,idOutlay,TYPE_UI.WORKS);
  }

  /**
   * MATERIALS lists the section's materials-work rows, each checked by materialInOutlay. WORKS
   * lists only the section's main works (main_work = 1), each checked by workInOutlay. Any other
   * mode runs no query and returns an empty list, which is why the final close is guarded.
   */
  public ArrayList<Section> getSubSections(int idKey, int idOutlay,TYPE_UI type) {
    String[] workSectionSelectionArgs;
    Cursor cursor = null;
    ArrayList<Section> sections = new ArrayList<>();
    SQLiteDatabase db = getReadableDatabase();

    switch (type){
      case MATERIALS:
        workSectionSelectionArgs = new String[]{Integer.toString(idKey)};
        cursor = db.query(TABLE_MATERIALS_WORK, null, "key_work_section = ?", workSectionSelectionArgs, null, null, null);
        if (cursor.moveToFirst()) {
          do {
            Section section = new Section();
            section.setId_(cursor.getInt(cursor.getColumnIndex("_id")));
            section.setName(cursor.getString(cursor.getColumnIndex("name_work")));
            section.setCheck(materialInOutlay(section.getId_(), idOutlay));
            sections.add(section);

          } while (cursor.moveToNext());
        }
        break;
      case WORKS:
      workSectionSelectionArgs = new String[]{Integer.toString(idKey), "1"};
      cursor = db.query(TABLE_WORKS, null, "key_work_section = ? and main_work=?", workSectionSelectionArgs, null, null, null);
      if (cursor.moveToFirst()) {
        do {
          Section section = new Section();
          section.setId_(cursor.getInt(cursor.getColumnIndex("_id")));
          section.setName(cursor.getString(cursor.getColumnIndex("name_work")));
          section.setCheck(workInOutlay(section.getId_(), idOutlay));
          sections.add(section);
        } while (cursor.moveToNext());
      }
      break;

    }
    if(cursor!=null)cursor.close();
    return sections;
  }

  /**
   * Returns the material's name and main formula plus its price for idRegion. The cost keeps the
   * Work default when no price row exists, and an empty Work comes back for an unknown id.
   */
  public Work getMaterial(int workID, int idRegion) {
    Work work = new Work();
    String selectionCost;
    String[] selectionArgs;
    Cursor c;
    SQLiteDatabase db = getReadableDatabase();
    String selection = "_id = ?";
    String[] columns = null;
    selectionArgs = new String[]{Integer.toString(workID)};
    c = db.query(TABLE_MATERIALS, columns, selection, selectionArgs, null, null, null);

    if (c.moveToFirst()) {
      work.setWorkID(workID);
      work.setName(c.getString(c.getColumnIndex("name_material")));
      work.setKeyFormula(c.getInt(c.getColumnIndex("key_main_formula")));
      selectionCost = "key_material=? and key_region = ?";
      selectionArgs = new String[]{Integer.toString(workID), Integer.toString(idRegion)};
      c.close();
      c = db.query(TABLE_COST_MATERIALS, columns, selectionCost, selectionArgs, null, null, null);
      if (c.moveToFirst()) {
        work.setCost(c.getDouble(c.getColumnIndex("cost")));
      }
    }
    c.close();

    return work;
  }

  /**
   * Assembles one work: catalogue fields from tWorks, unit name from tUnits, price for idRegion
   * from tCosts, and count from the estimate's item row. Each part that is missing keeps the Work
   * default, and an unknown workID returns an empty Work.
   */
  public Work getWork(int workID, int idRegion,int idOutlay) {
    Work work = new Work();
    String selectionCost;
    String[] selectionArgs;
    Cursor c;
    SQLiteDatabase db = getReadableDatabase();
    String selection = "_id = ?";
    String[] columns = null;
    selectionArgs = new String[]{Integer.toString(workID)};
    c = db.query(TABLE_WORKS, columns, selection, selectionArgs, null, null, null);

    if (c.moveToFirst()) {
      work.setWorkID(c.getInt(c.getColumnIndex("_id")));
      work.setName(c.getString(c.getColumnIndex("name_work")));
      work.setAdvice(c.getString(c.getColumnIndex("advice")));
      work.setUnitID(c.getInt(c.getColumnIndex("units")));
      work.setWorkSectionID(c.getInt(c.getColumnIndex("key_work_section")));
      selection = "_id=?";
      // The unit id is read as a string so it can be passed straight into the tUnits selection
      // arguments.
      selectionArgs = new String[]{c.getString(c.getColumnIndex("units"))};
      Log.d(TAG,c.getString(c.getColumnIndex("units")));
      c.close();
      c = db.query(TABLE_UNITS, columns, selection, selectionArgs, null, null, null);
      if (c.moveToFirst()) {
        work.setUnits(c.getString(c.getColumnIndex("name_unit")));
      }
      c.close();

      selectionCost = "key_work=? and key_region = ?";
      selectionArgs = new String[]{Integer.toString(workID), Integer.toString(idRegion)};
      c = db.query(TABLE_COSTS, columns, selectionCost, selectionArgs, null, null, null);
      if (c.moveToFirst()) {
        work.setCost(c.getDouble(c.getColumnIndex("cost")));
      }
      c.close();
      c = db.query(TABLE_SELECTED_WORKS, null, "key_outlay_work=? and key_work = ?", new String[]{Integer.toString(idOutlay), Integer.toString(workID)}, null, null, null);
      if (c.moveToFirst()) {
        work.setCount(c.getDouble(c.getColumnIndex("count")));
      }
    }
    c.close();

    return work;
  }

  /**
   * Walks every item of the estimate and asks workInWorkSection whether its key_work is a main
   * work of the section, issuing one query per item until the first match. Counts are not checked
   * here; zero-count rows are normally absent anyway, because the add methods delete them.
   */
  public boolean workSectionInOutlay(int workSectionID, int idOutlay) {
    SQLiteDatabase db = getReadableDatabase();
    String selection = "key_outlay_work=?";
    String[] selectionArgs = {Integer.toString(idOutlay)};
    Cursor c = db.query(TABLE_SELECTED_WORKS, null, selection, selectionArgs, null, null, null);
    if (c.moveToFirst()) {
      do {

        if(workInWorkSection(c.getInt(c.getColumnIndex("key_work")),workSectionID)){
          c.close();
          return true;
        }

      } while (c.moveToNext());

    }
    c.close();
    return false;
  }

  /**
   * True only for an item of this estimate with this key_work and a count above zero.
   */
  public boolean workInOutlay(int workID, int idOutlay) {
    SQLiteDatabase db = getReadableDatabase();

    String selection = "key_outlay_work=? and key_work = ? and count>?";
    String[] selectionArgs = {Integer.toString(idOutlay), Integer.toString(workID),"0"};
    Cursor c = db.query(TABLE_SELECTED_WORKS, null, selection, selectionArgs, null, null, null);

    if (c.moveToFirst()) {
      c.close();
      return true;
    }

    c.close();
    return false;
  }

  /**
   * The first argument is matched against key_work_section, so it is a section id. It returns true
   * as soon as any materials-work row of that section has a material item in the estimate.
   */
  public boolean materialWorkSectionInOutlay(int materialWorkID, int idOutlay) {
    SQLiteDatabase db = getReadableDatabase();

    String selection = "key_work_section=?";
    String[] selectionArgs = {Integer.toString(materialWorkID)};
    Cursor cursor = db.query(TABLE_MATERIALS_WORK, null, selection, selectionArgs, null, null, null);
    if(cursor.moveToFirst()){
      do {
        if(materialInOutlay(cursor.getInt(cursor.getColumnIndex("_id")),idOutlay)){
          cursor.close();
          return true;
        }

      }while (cursor.moveToNext());
    }
    cursor.close();
    return false;
  }

  /**
   * Matches key_work, which for material items holds the keyParent given to the CostMaterial
   * overload of addOutlayWorks. It is therefore true when any item with count above zero was filed
   * under this materials-work id.
   */
  public boolean materialInOutlay(int materialWorkID, int idOutlay) {
    SQLiteDatabase db = getReadableDatabase();

    String selection = "key_outlay_work=? and key_work = ? and count>?";
    String[] selectionArgs = {Integer.toString(idOutlay), Integer.toString(materialWorkID),"0"};
    Cursor c = db.query(TABLE_SELECTED_WORKS, null, selection, selectionArgs, null, null, null);

    if (c.moveToFirst()) {
      c.close();
      return true;
    }

    c.close();
    return false;
  }

  /**
   * True only when the work belongs to the section and is a main work; non-main works never count.
   */
  public boolean workInWorkSection(int workID,int sectionID){
    String selection = "key_work_section=? and _id = ? and main_work=?";
    String[] selectionArgs = {Integer.toString(sectionID), Integer.toString(workID), "1"};
    SQLiteDatabase db = getReadableDatabase();
    Cursor c = db.query(TABLE_WORKS, null, selection, selectionArgs, null, null, null);

    if (c.moveToFirst()) {
      c.close();
      return true;
    }

    c.close();
    return false;

  }

  /**
   * Results come grouped by materials-work row, then by parameter, then by formula, in query
   * order. Each inner cursor is reopened on every pass, and the finally block closes whichever
   * cursors were opened last, including on an exception.
   */
  public ArrayList<Section> getMaterials(String subSectionID) {

    ArrayList<Section> materials = new ArrayList<>();
    SQLiteDatabase db = getReadableDatabase();

    // Материалы раздела: работы раздела -> их параметры -> формулы параметров -> материалы формул
    String workSectionSelection = "key_work_section = ?";
    String paramSelection = "key_mw = ?";
    String formulaSelection = "key_param = ?";
    String materialSelection = "key_main_formula = ?";

    String[] workSectionSelectionArgs = {subSectionID};
    Cursor cursor1 = null;
    Cursor cursor2 = null;
    Cursor cursor3 = null;

    Cursor cursor = db.query(TABLE_MATERIALS_WORK, null, workSectionSelection, workSectionSelectionArgs, null, null, null);
    try {
      if (cursor.moveToFirst()) {
        do {

          //будем проверять параметры
          String[] paramSelectionArgs = {cursor.getString(cursor.getColumnIndex("_id"))};
          cursor1 = db.query(TABLE_PARAMS, null, paramSelection, paramSelectionArgs, null, null, null);
          if (cursor1.moveToFirst()) {
            do {

              //будем проверять формулы
              String[] formulaSelectionArgs = {cursor1.getString(cursor1.getColumnIndex("_id"))};
              cursor2 = db.query(TABLE_FORMULAS, null, formulaSelection, formulaSelectionArgs, null, null, null);
              if (cursor2.moveToFirst()) {
                do {

                  //будем считать типы материалов
                  String[] materialSelectionArgs = {cursor2.getString(cursor2.getColumnIndex("_id"))};
                  cursor3 = db.query(TABLE_MATERIALS, null, materialSelection, materialSelectionArgs, null, null, null);
                  if (cursor3.moveToFirst()) {
                    do {
                      Section section = new Section();
                      section.setId_(cursor3.getInt(cursor3.getColumnIndex("_id")));
                      section.setName(cursor3.getString(cursor3.getColumnIndex("name_material")));
                      materials.add(section);
                    } while (cursor3.moveToNext());
                  }
                  cursor3.close();

                } while (cursor2.moveToNext());
              }
              cursor2.close();

            } while (cursor1.moveToNext());
          }
          cursor1.close();

        } while (cursor.moveToNext());
        cursor.close();
      }

    } finally {
      if (cursor != null) {
        cursor.close();
      }
      if (cursor1 != null) {
        cursor1.close();
      }
      if (cursor2 != null) {
        cursor2.close();
      }
      if (cursor3 != null) {
        cursor3.close();
      }
    }

    return materials;
  }

  /**
   * Reads every region as a Town of id and name, in query order.
   */
  public ArrayList<Town> getTowns() {
    SQLiteDatabase db = getReadableDatabase();

    ArrayList<Town> town = new ArrayList<>();

    Cursor cursor = db.query(TABLE_REGIONS, null, null, null, null, null, null);

    if (cursor.moveToFirst()) {
      do {
        int idRegion = cursor.getInt(cursor.getColumnIndex("_id"));
        String name_region = cursor.getString(cursor.getColumnIndex("name_region"));
        town.add(new Town(idRegion,name_region));
      } while (cursor.moveToNext());
    }
    cursor.close();

    return town;
  }

  /**
   * Builds each related work with the full getWork lookup, so each carries its price for idRegion
   * and its count in idOutlay. A related id with no work row gives an empty Work in the list.
   */
  public List<Work> getRelatedWorks(int idMainWork,int idRegion,int idOutlay){

    Cursor cursor = null;

    List<Work> relatedWorks = new ArrayList<>();
    SQLiteDatabase db = getReadableDatabase();

    cursor = db.query(TABLE_RELATED_WORKS, null, "key_main_work = ?", new String[]{Integer.toString(idMainWork)}, null, null, null);
    if (cursor.moveToFirst()) {
      do {
        int keyNumber =cursor.getInt(cursor.getColumnIndex("key_work"));
        relatedWorks.add(getWork(keyNumber, idRegion, idOutlay));
      } while (cursor.moveToNext());
    }

    if ( cursor != null) {
      cursor.close();
    }
    return relatedWorks;
  }

  // Получение строки с материалом или работой из таблицы Materials_work
  public Work getMaterialWork(int materialID , int id, int outlayID, int idRegion) {
    Work mw = new Work();


    SQLiteDatabase db = getReadableDatabase();
    Cursor cursor;

    String selectionMaterialWork = "_id = ?";
    cursor = db.query(TABLE_MATERIALS_WORK, null, selectionMaterialWork, new String[]{Integer.toString(materialID)}, null, null, null);
    if (cursor.moveToFirst()) {
      mw.setWorkID(cursor.getInt(cursor.getColumnIndex("_id")));
      mw.setName(cursor.getString(cursor.getColumnIndex("name_work")));
      mw.setAdvice(cursor.getString(cursor.getColumnIndex("advice")));
      mw.setWorkSectionID(cursor.getInt(cursor.getColumnIndex("key_work_section")));
      mw.setMaterial_params(getMaterialParams(mw.getWorkID(),outlayID, idRegion ));
    }
    cursor.close();

    return mw;

  }

  /**
   * One MaterialParam per tParams row whose key_mw is keyParent. Each carries its formulas,
   * already filled with material counts and prices for the given estimate and region.
   */
  public List<MaterialParam> getMaterialParams(int keyParent, int outlayID, int idRegion){
    List<MaterialParam> list = new ArrayList<>();
    SQLiteDatabase db = getReadableDatabase();
    Cursor cursor;

    String selectionParams = "key_mw = ?";
    cursor = db.query(TABLE_PARAMS, null, selectionParams, new String[]{Integer.toString(keyParent)}, null, null, null);
    if(cursor.moveToFirst()) {
      do {
        MaterialParam materialParam = new MaterialParam();

        materialParam.setId_(cursor.getInt(cursor.getColumnIndex("_id")));
        materialParam.setName(cursor.getString(cursor.getColumnIndex("name_param")));
        materialParam.setUnits(cursor.getString(cursor.getColumnIndex("units_param")));
        materialParam.setKey_mw(keyParent);

        materialParam.setFormulas(getFormulas(materialParam.getId_(),outlayID,idRegion));
        list.add(materialParam);
      } while (cursor.moveToNext());
    }
    cursor.close();

    return list;

  }

  /**
   * One Formula per tFormulas row under the parameter, with name, expression, units and rounding
   * step, plus the materials whose key_main_formula is this formula.
   */
  public List<Formula> getFormulas(int keyParent, int outlayID, int idRegion){
    List<Formula> list = new ArrayList<>();
      SQLiteDatabase db = getReadableDatabase();
      Cursor cursor;
    String selectionFormulas = "key_param = ?";
      cursor = db.query(TABLE_FORMULAS, null, selectionFormulas, new String[]{Integer.toString(keyParent)}, null, null, null);
      if(cursor.moveToFirst()){
        do{
          Formula formula = new Formula();

          formula.setId_(cursor.getInt(cursor.getColumnIndex("_id")));
          formula.setKey_param(keyParent);
          formula.setName(cursor.getString(cursor.getColumnIndex("name_y")));
          formula.setFormula(cursor.getString(cursor.getColumnIndex("formula_y")));
          formula.setUnits(cursor.getString(cursor.getColumnIndex("units_y")));
          formula.setRound_to(cursor.getDouble(cursor.getColumnIndex("round_to")));

          formula.setMaterialsCost(getcostMaterials(formula.getId_(),outlayID,idRegion));
          list.add(formula);
          Log.d(TAG,"key_param=  "+keyParent);
          Log.d(TAG,"formula.getName()=  "+formula.getName());
        }while (cursor.moveToNext());
      }
      cursor.close();
    return list;
  }

  /**
   * Lists the formula's materials. Count comes from the estimate's item row matched by
   * key_material, the same key the CostMaterial overload of addOutlayWorks writes, and cost comes
   * from the regional price. Each keeps the CostMaterial default when its row is absent. Example:
   * a material with necessary 2 is flagged necessary, and one with 0 is not.
   */
  public List<CostMaterial> getcostMaterials(int keyParent, int outlayID, int idRegion){
    List<CostMaterial> list = new ArrayList<>();
    String selectionMaterials = "key_main_formula = ?";
    CostMaterial costMaterial;

    SQLiteDatabase db = getReadableDatabase();
    Cursor materialsCursor,countMaterialCursor,costMaterialsCursor;
    materialsCursor = db.query(TABLE_MATERIALS, null, selectionMaterials, new String[]{Integer.toString(keyParent)}, null, null, null);
    if(materialsCursor.moveToFirst()){
      do{
        costMaterial = new CostMaterial();
        costMaterial.setId_(materialsCursor.getInt(materialsCursor.getColumnIndex("_id")));
        costMaterial.setNecessary(materialsCursor.getInt(materialsCursor.getColumnIndex("necessary"))>0);
        costMaterial.setName_material(materialsCursor.getString(materialsCursor.getColumnIndex("name_material")));

        countMaterialCursor = db.query(TABLE_SELECTED_WORKS, null, "key_outlay_work=? and key_material = ?", new String[]{Integer.toString(outlayID), Integer.toString(costMaterial.getId_())}, null, null, null);
        if(countMaterialCursor.moveToFirst()){
          costMaterial.setCount(countMaterialCursor.getDouble(countMaterialCursor.getColumnIndex("count")));
        }
        countMaterialCursor.close();

        costMaterialsCursor = db.query(TABLE_COST_MATERIALS, null, "key_material=? and key_region = ?", new String[]{Integer.toString(costMaterial.getId_()), Integer.toString(idRegion)}, null, null, null);
        if(costMaterialsCursor.moveToFirst()){
          costMaterial.setCost(costMaterialsCursor.getDouble(costMaterialsCursor.getColumnIndex("cost")));
        }
        costMaterialsCursor.close();
        list.add(costMaterial);
      }while (materialsCursor.moveToNext());
    }
    materialsCursor.close();

    return list;
  }
}
