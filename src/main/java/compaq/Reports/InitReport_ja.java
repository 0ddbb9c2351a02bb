/*
 * Registers Japanese ("ja") display text for report labels by passing pairs of English keys and
 * Japanese translations to ApiUtility.addResourceString, grouped by label kind: items, columns,
 * templates, categories and data strings. Initialize runs all five groups in order. Initialize_32
 * runs a smaller set of four groups that add further items, columns, templates and categories but
 * no data strings. Each insert method is static and stands alone: it borrows its own connection
 * from DatabaseManager.theDatabase, sends its rows one at a time on that connection, and returns
 * the connection in a finally block. A SQLException stops only the group it occurs in, because
 * each method catches it and returns, so the next group still runs.
 */
package compaq.Reports;

import compaq.api.ApiUtility;
import compaq.database.DatabaseManager;

import java.sql.Connection;
import java.sql.SQLException;

/* Reports to internationalize
 *         ReportItem
 *         ReportColumn
 *         ReportTemplate
 *         ReportCategory
 *         ReportDataString
*/
public class InitReport_ja
{
	/**
	 * Runs the five groups in a fixed order, each on its own connection. Every group catches its
	 * own SQLException, so a failure among the items does not stop columns, templates, categories
	 * or data strings from being attempted. The class has no fields, so the instance only serves
	 * as the receiver for the call.
	 */
	public void Initialize()
	{
		// Item
		InsertReportItems();

		//Column
		InsertReportColumns();

		//Template
		InsertTemplates();

		//Category
		InsertCategories();

		//DataString
		InsertDataString();

	}

	/**
	 * Runs the four _32 groups and, unlike Initialize, has no data string step. Several keys here
	 * repeat ones from the full set with the same Japanese text, such as the category "Inventory"
	 * and the template "Inventory - All Servers". Running both entry points therefore passes those
	 * pairs twice.
	 */
	public void Initialize_32()
	{
		// Item
		InsertReportItems_32();
		//Column
		InsertReportColumns_32();
		//Template
		InsertTemplates_32();
		//Category
		InsertCategories_32();
	}

	/**
	 * Sends the "Item" labels: readable English names, often with units such as "(KB)" or "(MHz)",
	 * each paired with its Japanese text. Rows go out in the listed order on one connection. If
	 * one call throws SQLException, the rows after it are skipped, while the rows before it have
	 * already been passed to addResourceString.
	 */
	public static void InsertReportItems()
	{
		// Declared outside the try so the finally block can release it; it is still null if
		// getConnection throws.
		Connection c = null;
		// Items

		try
		{
			// Every insert method in this class passes this same label string when it asks for a
			// connection.
			c = DatabaseManager.theDatabase.getConnection("InitReport.Insert:200");

			// Every call in this class takes its arguments in this order: group "ReportLabel",
			// English key, label kind, locale "ja", Japanese text, then the shared connection.
			ApiUtility.addResourceString("ReportLabel", "Device Name",           "Item", "ja", "デバイス名",       c );
			ApiUtility.addResourceString("ReportLabel", "Device Status",         "Item", "ja", "デバイス ステータス",   c );
			ApiUtility.addResourceString("ReportLabel", "IP Address",            "Item", "ja", "IPアドレス",        c );
			ApiUtility.addResourceString("ReportLabel", "Product Type",          "Item", "ja", "製品タイプ",       c );
			ApiUtility.addResourceString("ReportLabel", "Product Name",          "Item", "ja", "製品名",        c );
			ApiUtility.addResourceString("ReportLabel", "Serial Number",         "Item", "ja", "シリアル番号",       c );
			ApiUtility.addResourceString("ReportLabel", "Asset Tag",             "Item", "ja", "資産管理タグ",       c );
			ApiUtility.addResourceString("ReportLabel", "Memory Size (KB)",      "Item", "ja", "メモリ サイズ(KB)",   c );
			ApiUtility.addResourceString("ReportLabel", "ROM Version",           "Item", "ja", "ROMバージョン",       c );
			ApiUtility.addResourceString("ReportLabel", "Operating System",      "Item", "ja", "オペレーティング システム",    c );
			ApiUtility.addResourceString("ReportLabel", "Location",              "Item", "ja", "設置場所",          c );
			ApiUtility.addResourceString("ReportLabel", "Device Owner",          "Item", "ja", "デバイス所有者",     c );
			ApiUtility.addResourceString("ReportLabel", "Slot",                  "Item", "ja", "スロット",        c );
			ApiUtility.addResourceString("ReportLabel", "Board Name",            "Item", "ja", "ボード名",     c );
			ApiUtility.addResourceString("ReportLabel", "Board Revision",        "Item", "ja", "ボード リビジョン",c );
			ApiUtility.addResourceString("ReportLabel", "Board Model",           "Item", "ja", "ボード モデル",    c );
			ApiUtility.addResourceString("ReportLabel", "Board Firmware",        "Item", "ja", "ボード ファームウェア",c );
			ApiUtility.addResourceString("ReportLabel", "Board Serial Number",   "Item", "ja", "ボード シリアル番号",c );
			ApiUtility.addResourceString("ReportLabel", "Description",           "Item", "ja", "説明",                c );
			ApiUtility.addResourceString("ReportLabel", "Version",               "Item", "ja", "バージョン",               c );
			ApiUtility.addResourceString("ReportLabel", "OS Type",               "Item", "ja", "OSタイプ",           c );
			// This is the readable form of the key; the matching column row uses the compact key
			// "SubDesc" with the same Japanese text.
			ApiUtility.addResourceString("ReportLabel", "Additional Description", "Item", "ja", "追加説明", c);
			ApiUtility.addResourceString("ReportLabel", "CPU Type",              "Item", "ja", "CPUタイプ",           c );
			ApiUtility.addResourceString("ReportLabel", "CPU Speed (MHz)",       "Item", "ja", "CPU速度(MHz)",         c );
			ApiUtility.addResourceString("ReportLabel", "Slot Number",           "Item", "ja", "スロット番号",        c );
			ApiUtility.addResourceString("ReportLabel", "Controller Slot",       "Item", "ja", "コントローラ スロット",     c );
			ApiUtility.addResourceString("ReportLabel", "Index Instance",              "Item", "ja", "インデックス インスタンス",           c);
			ApiUtility.addResourceString("ReportLabel", "Device Type",           "Item", "ja", "デバイス タイプ",        c );
			ApiUtility.addResourceString("ReportLabel", "Drive Model",           "Item", "ja", "ドライブ モデル",        c );
			ApiUtility.addResourceString("ReportLabel", "Drive Firmware",        "Item", "ja", "ドライブ ファームウェア",    c );
			ApiUtility.addResourceString("ReportLabel", "Drive Size (MB)",       "Item", "ja", "ドライブ サイズ (MB)",  c );
			ApiUtility.addResourceString("ReportLabel", "Drive Serial Number",   "Item", "ja", "ドライブ シリアル番号",c );
			ApiUtility.addResourceString("ReportLabel", "Drive Vendor",          "Item", "ja", "ドライブ ベンダー",   c );
			ApiUtility.addResourceString("ReportLabel", "Drive Service Time",    "Item", "ja", "ドライブ稼動時間",    c );
			ApiUtility.addResourceString("ReportLabel", "Transfer Mode",         "Item", "ja", "転送モード",    c );
			ApiUtility.addResourceString("ReportLabel", "Total Size (MB)",       "Item", "ja", "合計サイズ (MB)",       c );
			ApiUtility.addResourceString("ReportLabel", "Used (MB)",               "Item", "ja", "使用 (MB)",            c);
			ApiUtility.addResourceString("ReportLabel", "Percentage Used",       "Item", "ja", "使用率",      c );
			ApiUtility.addResourceString("ReportLabel", "Instance",              "Item", "ja", "インスタンス",       c );
			ApiUtility.addResourceString("ReportLabel", "Date",                  "Item", "ja", "日付",           c );
			ApiUtility.addResourceString("ReportLabel", "Executable",            "Item", "ja", "実行可能",     c );
			ApiUtility.addResourceString("ReportLabel", "Type",                  "Item", "ja", "タイプ",           c );
			ApiUtility.addResourceString("ReportLabel", "Status",                "Item", "ja", "ステータス",         c );
			ApiUtility.addResourceString("ReportLabel", "Mac Address",           "Item", "ja", "MACアドレス",        c );
			ApiUtility.addResourceString("ReportLabel", "Input Errors",          "Item", "ja", "入力エラー",       c );
			ApiUtility.addResourceString("ReportLabel", "Output Errors",         "Item", "ja", "出力エラー",      c );
			ApiUtility.addResourceString("ReportLabel", "Speed (bps)",            "Item", "ja", "速度(bps)",            c );
			ApiUtility.addResourceString("ReportLabel", "Duplex",                "Item", "ja", "デュプレックス設定",          c );
			ApiUtility.addResourceString("ReportLabel", "Model",                "Item", "ja", "モデル",          c );
			ApiUtility.addResourceString("ReportLabel", "Firmware Revision",     "Item", "ja", "ファームウェア リビジョン",  c );
			ApiUtility.addResourceString("ReportLabel", "Model Name",            "Item", "ja", "モデル名",        c );
			ApiUtility.addResourceString("ReportLabel", "Condition",             "Item", "ja", "状態",          c );
			// The capacity item keys carry the unit "(watts)", and their Japanese text keeps the
			// unit in parentheses; the column rows "MaxCapacity" and "UsedCapacity" leave the unit
			// out.
			ApiUtility.addResourceString("ReportLabel", "Maximum Capacity (watts)",  "Item", "ja", "最大容量 (ワット)",  c );
			ApiUtility.addResourceString("ReportLabel", "Used Capacity (watts)", "Item", "ja", "使用容量 (ワット)",      c );
			ApiUtility.addResourceString("ReportLabel", "Redundancy State",      "Item", "ja", "リダンダンシ状態",       c );
			ApiUtility.addResourceString("ReportLabel", "Asset Number",          "Item", "ja", "資産番号",          c );
			ApiUtility.addResourceString("ReportLabel", "Monitor Community String",  "Item", "ja", "モニタ コミュニティ名",  c );
			ApiUtility.addResourceString("ReportLabel", "Control Community String",  "Item", "ja", "コントロール コミュニティ名",  c );
			ApiUtility.addResourceString("ReportLabel", "Rack Name",             "Item", "ja", "ラック名",          c );
			ApiUtility.addResourceString("ReportLabel", "Memory Type",           "Item", "ja", "メモリ タイプ",  c );
			ApiUtility.addResourceString("ReportLabel", "Memory Technology",     "Item", "ja", "メモリ テクノロジ",    c );
			ApiUtility.addResourceString("ReportLabel", "Part Number",           "Item", "ja", "パーツ番号",           c );
			ApiUtility.addResourceString("ReportLabel", "URL Description",              "Item", "ja", "URL説明",                   c);

			// License labels follow the hardware rows; their column counterparts are "keyVer",
			// "licKey", "licType" and "licDate".
			ApiUtility.addResourceString("ReportLabel", "Key Version",  "Item", "ja", "キー バージョン",       c );
			ApiUtility.addResourceString("ReportLabel", "License Key",  "Item", "ja", "ライセンス キー",       c );
			ApiUtility.addResourceString("ReportLabel", "License Type", "Item", "ja", "ライセンス タイプ",      c );
			ApiUtility.addResourceString("ReportLabel", "License Date", "Item", "ja", "ライセンス日付",        c );

		}
		catch (SQLException sqle)
		{
			// Only this fixed message is printed, not the exception's own text. The method then
			// returns normally, so the caller goes on to the next group.
			System.out.println("Error on DB init");

		} finally {
			// Runs whether the inserts succeeded or not, so the borrowed connection is returned
			// even after a failure, and a SQLException from the release is ignored. Exceptions
			// other than SQLException are not caught above and propagate once this block finishes.
			try {
					DatabaseManager.theDatabase.releaseConnection(c);
			} catch (SQLException e) { }
		}
	}

	/**
	 * Item labels for the _32 set: license counts, product version and expiry, then chassis, port,
	 * drive and hard error counters. It uses the same connection, catch and release steps as
	 * InsertReportItems.
	 */
	public static void InsertReportItems_32()
	{
		Connection c = null;
		// Items

		try
		{
			c = DatabaseManager.theDatabase.getConnection("InitReport.Insert:200");


			// The two license count keys pair with the column keys "numberLicPurchased" and
			// "curCount" sent by InsertReportColumns_32, and each count has the same Japanese text
			// in both places.
			ApiUtility.addResourceString("ReportLabel", "Number of Licenses Purchased",      "Item", "ja", "購入済みライセンス数",c );
			ApiUtility.addResourceString("ReportLabel", "Number of Licenses in Use",         "Item", "ja", "使用中のライセンス数",c );
			ApiUtility.addResourceString("ReportLabel", "Product Version",                   "Item", "ja", "製品バージョン",            c );
			ApiUtility.addResourceString("ReportLabel", "License Expiration Date",           "Item", "ja", "ライセンス有効期限",      c );
			ApiUtility.addResourceString("ReportLabel", "Chassis",                         "Item", "ja", "シャーシ",  c );
			ApiUtility.addResourceString("ReportLabel", "Port",                         "Item", "ja", "ポート",  c );
			ApiUtility.addResourceString("ReportLabel", "Drive",                         "Item", "ja", "ドライブ",  c );
			ApiUtility.addResourceString("ReportLabel", "Hard Read Errors",                         "Item", "ja", "ハード リード エラー",  c );
			ApiUtility.addResourceString("ReportLabel", "Hard Write Errors",                         "Item", "ja", "ハード ライト エラー",  c );
		}
		catch (SQLException sqle)
		{
			System.out.println("Error on DB init");

		} finally {
			try {
					DatabaseManager.theDatabase.releaseConnection(c);
			} catch (SQLException e) { }
		}
	}


	/**
	 * Sends the "Colmun" labels, keyed by compact identifiers such as "DeviceName" or "SizeMb"
	 * rather than readable text. The kind argument for every row here is the literal "Colmun", so
	 * keep that exact spelling when adding rows so they match the existing ones. Most Japanese
	 * texts match the corresponding item row, but units are usually dropped; for example,
	 * "MemorySize" has no "(KB)".
	 */
	public static void InsertReportColumns()
	{
		Connection c = null;
		// Columns
		try
		{
			// A separate connection is borrowed for this group, independent of the one
			// InsertReportItems released.
			c = DatabaseManager.theDatabase.getConnection("InitReport.Insert:200");

			ApiUtility.addResourceString("ReportLabel", "DeviceName",             "Colmun", "ja", "デバイス名",             c );
			ApiUtility.addResourceString("ReportLabel", "DeviceStatus",           "Colmun", "ja", "デバイス ステータス",             c );
			ApiUtility.addResourceString("ReportLabel", "IPAddress",              "Colmun", "ja", "IPアドレス",              c );
			ApiUtility.addResourceString("ReportLabel", "ProductType",            "Colmun", "ja", "製品タイプ",             c );
			ApiUtility.addResourceString("ReportLabel", "ProductName",            "Colmun", "ja", "製品名",              c );
			ApiUtility.addResourceString("ReportLabel", "SerialNumber",           "Colmun", "ja", "シリアル番号",             c );
			ApiUtility.addResourceString("ReportLabel", "AssetTag",               "Colmun", "ja", "資産管理タグ",             c );
			ApiUtility.addResourceString("ReportLabel", "MemorySize",             "Colmun", "ja", "メモリ サイズ",           c );
			ApiUtility.addResourceString("ReportLabel", "ROMVersion",             "Colmun", "ja", "ROMバージョン",             c );
			// The key "OS" is sent with "OS" unchanged as its Japanese text, whereas the item
			// "Operating System" has a full Japanese translation.
			ApiUtility.addResourceString("ReportLabel", "OS",                     "Colmun", "ja", "OS",                      c );
			ApiUtility.addResourceString("ReportLabel", "Location",               "Colmun", "ja", "設置場所",                c );
			ApiUtility.addResourceString("ReportLabel", "DeviceOwner",            "Colmun", "ja", "デバイス所有者",             c );
			ApiUtility.addResourceString("ReportLabel", "Slot",                   "Colmun", "ja", "スロット",               c );
			ApiUtility.addResourceString("ReportLabel", "BoardName",              "Colmun", "ja", "ボード名",                c );
			ApiUtility.addResourceString("ReportLabel", "BoardRevision",          "Colmun", "ja", "ボード リビジョン",             c );
			ApiUtility.addResourceString("ReportLabel", "BoardModel",             "Colmun", "ja", "ボード モデル",              c );
			ApiUtility.addResourceString("ReportLabel", "BoardFirmware",          "Colmun", "ja", "ボード ファームウェア",             c );
			ApiUtility.addResourceString("ReportLabel", "BoardSerial",            "Colmun", "ja", "ボード シリアル番号",             c );
			ApiUtility.addResourceString("ReportLabel", "Description",            "Colmun", "ja", "説明",               c );
			ApiUtility.addResourceString("ReportLabel", "Version",                "Colmun", "ja", "バージョン",                   c );
			ApiUtility.addResourceString("ReportLabel", "OSType",                 "Colmun", "ja", "OSタイプ",                c );
			ApiUtility.addResourceString("ReportLabel", "SubDesc",                "Colmun", "ja", "追加説明",                c );
			ApiUtility.addResourceString("ReportLabel", "CPUType",                "Colmun", "ja", "CPUタイプ",               c );
			// The Japanese wording here differs from the item "CPU Speed (MHz)", and it has no
			// unit.
			ApiUtility.addResourceString("ReportLabel", "CPUSpeed",               "Colmun", "ja", "CPUスピード",              c );
			ApiUtility.addResourceString("ReportLabel", "SlotNumber",             "Colmun", "ja", "スロット番号",                 c );
			// This second "Slot" row has the same key, kind and text as the earlier one, so both
			// calls carry identical arguments.
			ApiUtility.addResourceString("ReportLabel", "Slot",                   "Colmun", "ja", "スロット",                c );
			ApiUtility.addResourceString("ReportLabel", "IndexInstance",          "Colmun", "ja", "インデックス インスタンス",                c );
			ApiUtility.addResourceString("ReportLabel", "DeviceType",             "Colmun", "ja", "デバイス タイプ",               c );
			ApiUtility.addResourceString("ReportLabel", "DriveModel",             "Colmun", "ja", "ドライブ モデル",               c );
			ApiUtility.addResourceString("ReportLabel", "DriveFirmware",          "Colmun", "ja", "ドライブ ファームウェア",             c );
			ApiUtility.addResourceString("ReportLabel", "DriveSize",              "Colmun", "ja", "ドライブ サイズ",                c );
			ApiUtility.addResourceString("ReportLabel", "DriveSerial",            "Colmun", "ja", "ドライブ シリアル番号",             c );
			ApiUtility.addResourceString("ReportLabel", "DriveVendor",            "Colmun", "ja", "ドライブ ベンダー",               c );
			ApiUtility.addResourceString("ReportLabel", "DriveServiceTime",       "Colmun", "ja", "ドライブ サービス タイム",                c );
			ApiUtility.addResourceString("ReportLabel", "TransferMode",           "Colmun", "ja", "トランスファー モード",                c );
			// "SizeMb" and "UsedMb" keep "(MB)" in their Japanese text, unlike most column labels
			// here, such as "DriveSize", which leave the unit out.
			ApiUtility.addResourceString("ReportLabel", "SizeMb",                 "Colmun", "ja", "合計(MB)",                  c );
			ApiUtility.addResourceString("ReportLabel", "UsedMb",                 "Colmun", "ja", "使用(MB)",              c );
			ApiUtility.addResourceString("ReportLabel", "UsedPercent",            "Colmun", "ja", "使用率",            c );
			ApiUtility.addResourceString("ReportLabel", "Instance",               "Colmun", "ja", "インスタンス",                 c );
			ApiUtility.addResourceString("ReportLabel", "Date",                   "Colmun", "ja", "日付",                 c );
			ApiUtility.addResourceString("ReportLabel", "Executable",             "Colmun", "ja", "実行可能",               c );
			ApiUtility.addResourceString("ReportLabel", "Type",                   "Colmun", "ja", "タイプ",                   c );
			ApiUtility.addResourceString("ReportLabel", "Status",                 "Colmun", "ja", "ステータス",                 c );
			ApiUtility.addResourceString("ReportLabel", "MacAddress",             "Colmun", "ja", "MACアドレス",               c );
			ApiUtility.addResourceString("ReportLabel", "InputErrors",            "Colmun", "ja", "入力エラー",              c );
			ApiUtility.addResourceString("ReportLabel", "OutputErrors",           "Colmun", "ja", "出力エラー",               c );
			ApiUtility.addResourceString("ReportLabel", "Speed",                  "Colmun", "ja", "スピード",                  c );
			ApiUtility.addResourceString("ReportLabel", "Duplex",                 "Colmun", "ja", "デュプレックス設定",                 c );
			ApiUtility.addResourceString("ReportLabel", "Model",                  "Colmun", "ja", "モデル",                  c );
			ApiUtility.addResourceString("ReportLabel", "FirmwareRev",            "Colmun", "ja", "ファームウェアRev",            c );
			ApiUtility.addResourceString("ReportLabel", "ModelName",              "Colmun", "ja", "モデル名",                c );
			ApiUtility.addResourceString("ReportLabel", "Condition",              "Colmun", "ja", "状態",                 c );
			ApiUtility.addResourceString("ReportLabel", "MaxCapacity",            "Colmun", "ja", "最大容量",               c );
			ApiUtility.addResourceString("ReportLabel", "UsedCapacity",           "Colmun", "ja", "使用容量",               c );
			ApiUtility.addResourceString("ReportLabel", "RedundancyState",        "Colmun", "ja", "リダンダンシ状態",              c );
			ApiUtility.addResourceString("ReportLabel", "AssetNumber",            "Colmun", "ja", "資産番号",                c );
			ApiUtility.addResourceString("ReportLabel", "MonitorString",          "Colmun", "ja", "モニタ コミュニティ名",              c );
			ApiUtility.addResourceString("ReportLabel", "ControlString",          "Colmun", "ja", "コントロール コミュニティ名",              c );
			ApiUtility.addResourceString("ReportLabel", "RackName",               "Colmun", "ja", "ラック名",                c );
			ApiUtility.addResourceString("ReportLabel", "MemoryType",             "Colmun", "ja", "メモリ タイプ",               c );
			ApiUtility.addResourceString("ReportLabel", "MemoryTech",             "Colmun", "ja", "メモリ テクノロジ",                  c );
			ApiUtility.addResourceString("ReportLabel", "PartNumber",             "Colmun", "ja", "パーツ番号",                 c );
			ApiUtility.addResourceString("ReportLabel", "URLDescription",                "Colmun", "ja", "URL説明",                           c);

			// The license columns use keys that begin in lower case, unlike the capitalized keys
			// above, and "keyVer" keeps the abbreviation "Ver" in its Japanese text.
			ApiUtility.addResourceString("ReportLabel", "keyVer",          "Colmun", "ja", "キーVer",               c );
			ApiUtility.addResourceString("ReportLabel", "licKey",          "Colmun", "ja", "ライセンス キー",               c );
			ApiUtility.addResourceString("ReportLabel", "licType",         "Colmun", "ja", "ライセンス タイプ",               c );
			ApiUtility.addResourceString("ReportLabel", "licDate",         "Colmun", "ja", "ライセンス日付",               c );
		}
		catch (SQLException sqle)
		{
			System.out.println("Error on DB init");

		} finally {
			try {
					DatabaseManager.theDatabase.releaseConnection(c);
			} catch (SQLException e) { }
		}
	}


	/**
	 * Column labels for the _32 license data: purchased and in-use counts, product name and
	 * version, and expiry date, with the same connection, catch and release steps as the other
	 * groups.
	 */
	public static void InsertReportColumns_32()
	{
		Connection c = null;
		// Columns
		try
		{
			c = DatabaseManager.theDatabase.getConnection("InitReport.Insert:200");

			ApiUtility.addResourceString("ReportLabel", "numberLicPurchased",    "Colmun", "ja", "購入済みライセンス数",       c );
			ApiUtility.addResourceString("ReportLabel", "curCount",    "Colmun", "ja", "使用中のライセンス数",       c );
			// The key "productName" differs from the "ProductName" row in InsertReportColumns only
			// in its first letter's case, and it carries the same Japanese text.
			ApiUtility.addResourceString("ReportLabel", "productName",    "Colmun", "ja", "製品名",       c );
			// The Japanese text here shortens "version" to "Ver", while the item "Product Version"
			// has the full word.
			ApiUtility.addResourceString("ReportLabel", "productVer",    "Colmun", "ja", "製品Ver",       c );
			ApiUtility.addResourceString("ReportLabel", "expirationDate",    "Colmun", "ja", "有効期限",       c );
		}
		catch (SQLException sqle)
		{
			System.out.println("Error on DB init");

		} finally {
			try {
					DatabaseManager.theDatabase.releaseConnection(c);
			} catch (SQLException e) { }
		}
	}



	/**
	 * Sends the "Template" labels. Each is named as a category, then " - ", then a scope such as
	 * "All Servers". The Japanese text keeps the same split and translates both halves around the
	 * " - " separator.
	 */
	public static void InsertTemplates()
	{

		Connection c = null;

		try
		{
			c = DatabaseManager.theDatabase.getConnection("InitReport.Insert:200");

			// Template names start with the category names sent by InsertCategories. For instance,
			// "Inventory - All Servers" begins with the "Inventory" category, and both render that
			// part with the same Japanese word.
			ApiUtility.addResourceString("ReportLabel", "Inventory - All Servers",                         "Template", "ja", "概要 - すべてのサーバ",   c  );
			ApiUtility.addResourceString("ReportLabel", "Inventory - All Clients",                         "Template", "ja", "概要 - すべてのクライアント",   c  );
			ApiUtility.addResourceString("ReportLabel", "Installed Controllers - All Servers",             "Template", "ja", "インストール済みコントローラ - すべてのサーバ",   c  );
			ApiUtility.addResourceString("ReportLabel", "Installed Controllers - All Clients",             "Template", "ja", "インストール済みコントローラ - すべてのクライアント",   c  );
			ApiUtility.addResourceString("ReportLabel", "Operating System Information - All Servers",      "Template", "ja", "オペレーティング システム情報 - すべてのサーバ",   c  );
			ApiUtility.addResourceString("ReportLabel", "Operating System Information - All Clients",      "Template", "ja", "オペレーティング システム情報 - すべてのクライアント",   c  );
			ApiUtility.addResourceString("ReportLabel", "CPU - All Servers",                               "Template", "ja", "CPU - すべてのサーバ",   c  );
			ApiUtility.addResourceString("ReportLabel", "CPU - All Clients",                               "Template", "ja", "CPU - すべてのクライアント",   c  );
			ApiUtility.addResourceString("ReportLabel", "Physical Disk Drives - All Servers",              "Template", "ja", "物理ディスク ドライブ - すべてのサーバ",   c  );
			ApiUtility.addResourceString("ReportLabel", "Logical Disk Drives - All Servers",               "Template", "ja", "論理ディスク ドライブ - すべてのサーバ",   c  );
			// The matching category key is "Software", not "System Software", yet InsertCategories
			// gives it the same Japanese text as this template's first part.
			ApiUtility.addResourceString("ReportLabel", "System Software - All Servers",                   "Template", "ja", "システム ソフトウェア - すべてのサーバ",   c  );
			ApiUtility.addResourceString("ReportLabel", "Network Interface - All Servers",                 "Template", "ja", "ネットワーク インタフェース - すべてのサーバ",   c  );	
			ApiUtility.addResourceString("ReportLabel", "Array Controllers - All Servers",                 "Template", "ja", "アレイ コントローラ - すべてのサーバ",   c  );
			ApiUtility.addResourceString("ReportLabel", "Power Supply - All Servers",                      "Template", "ja", "電源 - すべてのサーバ",   c  );
			ApiUtility.addResourceString("ReportLabel", "Community Strings - All Servers",                 "Template", "ja", "コミュニティ名 - すべてのサーバ",   c  );
			// The product name stays in Latin letters inside the Japanese text; only "Server Rack"
			// and the scope are translated.
			ApiUtility.addResourceString("ReportLabel", "ProLiant BL Server Rack - All Servers",           "Template", "ja", "ProLiant BL サーバ ラック - すべてのサーバ",   c  );
			
			ApiUtility.addResourceString("ReportLabel", "DIMM Slots - All Servers",           "Template", "ja", "DIMM スロット - すべてのサーバ",   c  );
			// The scope here is management processors rather than servers or clients, and its
			// Japanese wording matches the data string "Management Processor".
			ApiUtility.addResourceString("ReportLabel", "iLO License Information - All Management Processors",           "Template", "ja", "iLO ライセンス情報 - すべてのマネジメント プロセッサ",   c  );

		}
		catch (SQLException sqle)
		{
			System.out.println("Error on DB init");

		} finally {
			try {
					DatabaseManager.theDatabase.releaseConnection(c);
			} catch (SQLException e) { }
		}
	}


	/**
	 * Template labels for the _32 set. The first two keys differ only by a leading brand word and
	 * map to the same Japanese text, which leaves that word out. The two Inventory rows repeat
	 * pairs already sent by InsertTemplates.
	 */
	public static void InsertTemplates_32()
	{

		Connection c = null;

		try
		{
			c = DatabaseManager.theDatabase.getConnection("InitReport.Insert:200");

			ApiUtility.addResourceString("ReportLabel", "Compaq ProLiant BL Server Rack - All Servers", "Template", "ja", "ProLiant BL サーバ ラック - すべてのサーバ",   c  );
			ApiUtility.addResourceString("ReportLabel", "ProLiant BL Server Rack - All Servers", "Template", "ja", "ProLiant BL サーバ ラック - すべてのサーバ",   c  );
			ApiUtility.addResourceString("ReportLabel", "Device License Information - All Devices", "Template", "ja", "デバイス ライセンス情報 - すべてのデバイス",   c  );
			ApiUtility.addResourceString("ReportLabel", "Inventory - All Servers", "Template", "ja", "概要 - すべてのサーバ",   c  );
			ApiUtility.addResourceString("ReportLabel", "Inventory - All Clients", "Template", "ja", "概要 - すべてのクライアント",   c  );

		}
		catch (SQLException sqle)
		{
			System.out.println("Error on DB init");

		} finally {
			try {
					DatabaseManager.theDatabase.releaseConnection(c);
			} catch (SQLException e) { }
		}
	}


	/**
	 * Sends the "Category" labels: the bare names that the template keys start with, each with its
	 * Japanese text. "Batteries" is sent as a category although no template row in this class
	 * starts with it.
	 */
	public static void InsertCategories()
	{
		Connection c = null;

		try
		{
			c = DatabaseManager.theDatabase.getConnection("InitReport.Insert:200");

			ApiUtility.addResourceString("ReportLabel", "Inventory",                       "Category", "ja", "概要",   c );
			ApiUtility.addResourceString("ReportLabel", "Installed Controllers",           "Category", "ja", "インストール済みコントローラ",   c );
			ApiUtility.addResourceString("ReportLabel", "Operating System Information",    "Category", "ja", "オペレーティング システム情報",   c );
			ApiUtility.addResourceString("ReportLabel", "CPU",                             "Category", "ja", "CPU",   c );
			ApiUtility.addResourceString("ReportLabel", "Physical Disk Drives",            "Category", "ja", "物理ディスク ドライブ",   c );
			ApiUtility.addResourceString("ReportLabel", "Logical Disk Drives",             "Category", "ja", "論理ディスク ドライブ",   c );
			ApiUtility.addResourceString("ReportLabel", "Software",                        "Category", "ja", "システム ソフトウェア",   c );
			ApiUtility.addResourceString("ReportLabel", "Network Interface",               "Category", "ja", "ネットワーク インタフェース",   c );
			ApiUtility.addResourceString("ReportLabel", "Array Controllers",               "Category", "ja", "アレイ コントローラ",   c );
			ApiUtility.addResourceString("ReportLabel", "Power Supply",                    "Category", "ja", "電源",   c );
			ApiUtility.addResourceString("ReportLabel", "Batteries",                       "Category", "ja", "バッテリ",   c );
			ApiUtility.addResourceString("ReportLabel", "Community Strings",               "Category", "ja", "コミュニティ名",   c );
			ApiUtility.addResourceString("ReportLabel", "ProLiant BL Server Rack",         "Category", "ja", "ProLiant BL サーバ ラック",   c );
			ApiUtility.addResourceString("ReportLabel", "DIMM Slots",          "Category", "ja", "DIMM スロット",   c );
			ApiUtility.addResourceString("ReportLabel", "iLO License Information",          "Category", "ja", "iLO ライセンス情報",   c );

		}
		catch (SQLException sqle)
		{
			// As in the other groups, a SQLException skips the remaining category rows; the caller
			// then moves on to the data strings.
			System.out.println("Error on DB init");

		} finally {
			try {
					DatabaseManager.theDatabase.releaseConnection(c);
			} catch (SQLException e) { }
		}

	}

	/**
	 * Category labels for the _32 set, mirroring InsertTemplates_32. The two rack keys, with and
	 * without the brand word, map to the same Japanese text, and "Inventory" repeats the pair from
	 * InsertCategories.
	 */
	public static void InsertCategories_32()
	{
		Connection c = null;

		try
		{
			c = DatabaseManager.theDatabase.getConnection("InitReport.Insert:200");

			ApiUtility.addResourceString("ReportLabel", "Compaq ProLiant BL Server Rack", "Category", "ja", "ProLiant BL サーバ ラック",   c );
			ApiUtility.addResourceString("ReportLabel", "Inventory", "Category", "ja", "概要",   c );
			ApiUtility.addResourceString("ReportLabel", "ProLiant BL Server Rack", "Category", "ja", "ProLiant BL サーバ ラック",   c );
			ApiUtility.addResourceString("ReportLabel", "Device License Information", "Category", "ja", "デバイス ライセンス情報",   c );

		}
		catch (SQLException sqle)
		{
			System.out.println("Error on DB init");

		} finally {
			try {
					DatabaseManager.theDatabase.releaseConnection(c);
			} catch (SQLException e) { }
		}

	}


	/**
	 * Sends the "dataString" labels, which translate values shown in report cells rather than
	 * headings. These are status and mode values carrying a numeric code in parentheses,
	 * placeholder text such as "(Empty)", and device kinds such as "Server" or "Printer". The kind
	 * is the literal "dataString", starting in lower case, unlike the capitalized kinds of the
	 * other groups.
	 */
	public static void InsertDataString()
	{
		Connection c = null;

		try
		{
			c = DatabaseManager.theDatabase.getConnection("InitReport.Insert:200");

			// The placeholder keeps its parentheses in the Japanese text, so it reads as a marker
			// rather than a value.
			ApiUtility.addResourceString("ReportLabel", "(Empty)",                      "dataString", "ja", "(空)",            c );
			ApiUtility.addResourceString("ReportLabel", "loaded",                       "dataString", "ja", "ロード済",         c );
			// For coded values the number is kept and the space before the parenthesis is dropped,
			// so "unknown (1)" becomes the Japanese word followed directly by "(1)". The key
			// includes the space and code exactly, so a value sent without the code would be a
			// different key from this one.
			ApiUtility.addResourceString("ReportLabel", "unknown (1)",                  "dataString", "ja", "不明(1)",          c );
			// "full (3)" maps to the Japanese text for full duplex, with "(3)"
			// added.
			ApiUtility.addResourceString("ReportLabel", "half (2)",                     "dataString", "ja", "半二重(2)",         c );
			ApiUtility.addResourceString("ReportLabel", "full (3)",                     "dataString", "ja", "全二重(3)",         c );
			// "other (1)", "ok (2)", "degraded (3)" and "failed (4)" form one numbered series. It
			// is separate from the duplex series above, where 1 is "unknown", so the same code
			// number appears with different words depending on the value.
			ApiUtility.addResourceString("ReportLabel", "other (1)",                    "dataString", "ja", "その他(1)",         c );
			ApiUtility.addResourceString("ReportLabel", "ok (2)",                       "dataString", "ja", "正常(2)",        c );
			ApiUtility.addResourceString("ReportLabel", "degraded (3)",                 "dataString", "ja", "劣化(3)",            c );
			ApiUtility.addResourceString("ReportLabel", "failed (4)",                   "dataString", "ja", "障害(4)",          c );
			// The redundancy values keep their key spelling exactly as written, including the
			// lower-case start of "notRedundant", and follow the same number-in-parentheses
			// pattern.
			ApiUtility.addResourceString("ReportLabel", "notRedundant (2)",             "dataString", "ja", "非リダンダント(2)",   c );
			ApiUtility.addResourceString("ReportLabel", "redundant (3)",                "dataString", "ja", "リダンダント(3)",     c );
			// The brand word stays in Latin letters inside the Japanese text, and the outer
			// parentheses are kept.
			ApiUtility.addResourceString("ReportLabel", "(Unknown Compaq SNMP Device)", "dataString", "ja", "(不明なCompaq SNMPデバイス)", c );
			// These device kind names have no code in parentheses. They cover servers, racks,
			// enclosures, clients, clusters, networking devices, printers and management
			// processors.
			ApiUtility.addResourceString("ReportLabel", "Server",                "dataString", "ja", "サーバ",           c );
			ApiUtility.addResourceString("ReportLabel", "Rack",                   "dataString", "ja", "ラック",         c );
			ApiUtility.addResourceString("ReportLabel", "Enclosure",              "dataString", "ja", "エンクロージャ",         c );
			ApiUtility.addResourceString("ReportLabel", "Client",                 "dataString", "ja", "クライアント",        c );
			ApiUtility.addResourceString("ReportLabel", "Cluster",                "dataString", "ja", "クラスタ",         c );
			ApiUtility.addResourceString("ReportLabel", "Networking Device",      "dataString", "ja", "ネットワーク デバイス",           c );
			ApiUtility.addResourceString("ReportLabel", "Printer",                "dataString", "ja", "プリンタ",         c );
			ApiUtility.addResourceString("ReportLabel", "Management Processor",   "dataString", "ja", "マネジメント プロセッサ",            c );

		}
		catch (SQLException sqle)
		{
			// Same handling as the other groups: a SQLException skips the rest of the data
			// strings. This is the last step of Initialize, so nothing further is attempted after
			// it.
			System.out.println("Error on DB init");

		} finally {
			try {
					// Returns the connection, and a failure here is ignored, so it cannot replace
					// the outcome of the inserts with a new exception.
					DatabaseManager.theDatabase.releaseConnection(c);
			} catch (SQLException e) { }
		}

	}



}
