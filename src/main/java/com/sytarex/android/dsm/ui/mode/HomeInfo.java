/*
 * Models a nested payload: HomeInfo holds an int ret and one InfoBean, which in turn holds seven
 * sub-beans, each a flat set of counters or labels read through getters. Every level is a static
 * nested Serializable class, so the whole tree can be serialized as one object. No class has
 * setters or constructors, so values only arrive through reflection or deserialization; unset
 * objects are null and unset int fields are 0. Callers walk it as getInfo(), then a sub-bean
 * getter, then a field getter, checking for null at the first two steps.
 */
package com.sytarex.android.dsm.ui.mode;

import java.io.Serializable;

public class HomeInfo implements Serializable {
	private InfoBean info;
	private int ret;

	/**
	 * Returns the stored InfoBean or null; a chain like getInfo().getJrkc().getValue501() throws
	 * NullPointerException if either object is missing.
	 */
	public InfoBean getInfo() {
		return info;
	}

	/**
	 * Reads 0 both when ret was 0 and when it was never set.
	 */
	public int getRet() {
		return ret;
	}

	/**
	 * Each of the seven fields holds a single object, not a list, and any of them may be null.
	 */
	public static class InfoBean implements Serializable {
		private JrkcBean jrkc;
		private JrxxBean jrxx;
		private KsqqBean ksqq;
		private PxqkBean pxqk;
		private TdrsBean tdrs;
		private XlcdBean xlcd;
		private XyqkBean xyqk;

		public JrkcBean getJrkc() {
			return jrkc;
		}

		public JrxxBean getJrxx() {
			return jrxx;
		}

		public KsqqBean getKsqq() {
			return ksqq;
		}

		public PxqkBean getPxqk() {
			return pxqk;
		}

		public TdrsBean getTdrs() {
			return tdrs;
		}

		public XlcdBean getXlcd() {
			return xlcd;
		}

		public XyqkBean getXyqk() {
			return xyqk;
		}

		/**
		 * Eight int counters; because int defaults to 0, a missing value and a real zero look the
		 * same to callers.
		 */
		public static class JrkcBean implements Serializable {
			private int value501;
			private int value502;
			private int value601;
			private int value602;
			private int value701;
			private int value702;
			private int value741;
			private int value742;

			public int getValue501() {
				return value501;
			}

			public int getValue502() {
				return value502;
			}

			public int getValue601() {
				return value601;
			}

			public int getValue602() {
				return value602;
			}

			public int getValue701() {
				return value701;
			}

			public int getValue702() {
				return value702;
			}

			public int getValue741() {
				return value741;
			}

			public int getValue742() {
				return value742;
			}
		}

		/**
		 * Mixes four int fields with eight String fields. The String ones, such as today_reg and
		 * month_reg, need parsing before arithmetic, while the int ones are 0 when unset.
		 */
		public static class JrxxBean implements Serializable {
			private int byby;
			private int bytx;
			private int jjdq;
			private int bjdby;
			private String month_reg;
			private String today_reg;
			private String season_reg;
			private String season_reg1;
			private String season_reg2;
			private String season_reg3;
			private String season_reg4;
			private String yesterday_reg;

			public int getByby() {
				return byby;
			}

			public int getBytx() {
				return bytx;
			}

			public int getJjdq() {
				return jjdq;
			}

			public int getBjdby() {
				return bjdby;
			}

			public String getMonth_reg() {
				return month_reg;
			}

			public String getToday_reg() {
				return today_reg;
			}

			public String getSeason_reg() {
				return season_reg;
			}

			public String getSeason_reg1() {
				return season_reg1;
			}

			public String getSeason_reg2() {
				return season_reg2;
			}

			public String getSeason_reg3() {
				return season_reg3;
			}

			public String getSeason_reg4() {
				return season_reg4;
			}

			public String getYesterday_reg() {
				return yesterday_reg;
			}
		}

		/**
		 * The twelve fields are named value plus two digits, the first 1 to 4 and the second 1 to
		 * 3. There is no array or map, so code that walks them must call each getter by name.
		 */
		public static class KsqqBean implements Serializable {
			private int value11;
			private int value12;
			private int value13;
			private int value21;
			private int value22;
			private int value23;
			private int value31;
			private int value32;
			private int value33;
			private int value41;
			private int value42;
			private int value43;

			public int getValue11() {
				return value11;
			}

			public int getValue12() {
				return value12;
			}

			public int getValue13() {
				return value13;
			}

			public int getValue21() {
				return value21;
			}

			public int getValue22() {
				return value22;
			}

			public int getValue23() {
				return value23;
			}

			public int getValue31() {
				return value31;
			}

			public int getValue32() {
				return value32;
			}

			public int getValue33() {
				return value33;
			}

			public int getValue41() {
				return value41;
			}

			public int getValue42() {
				return value42;
			}

			public int getValue43() {
				return value43;
			}
		}

		/**
		 * Names are value followed by 506, 606 or 706 and then 00, 10, 50 or 70, giving twelve int
		 * fields that, as in KsqqBean, can only be read one getter at a time.
		 */
		public static class PxqkBean implements Serializable {
			private int value50600;
			private int value50610;
			private int value50650;
			private int value50670;
			private int value60600;
			private int value60610;
			private int value60650;
			private int value60670;
			private int value70600;
			private int value70610;
			private int value70650;
			private int value70670;

			public int getValue50600() {
				return value50600;
			}

			public int getValue50610() {
				return value50610;
			}

			public int getValue50650() {
				return value50650;
			}

			public int getValue50670() {
				return value50670;
			}

			public int getValue60600() {
				return value60600;
			}

			public int getValue60610() {
				return value60610;
			}

			public int getValue60650() {
				return value60650;
			}

			public int getValue60670() {
				return value60670;
			}

			public int getValue70600() {
				return value70600;
			}

			public int getValue70610() {
				return value70610;
			}

			public int getValue70650() {
				return value70650;
			}

			public int getValue70670() {
				return value70670;
			}
		}

		/**
		 * A single object with an int id, a name and five int counters; since InfoBean keeps one
		 * TdrsBean, only one id and name pair is carried.
		 */
		public static class TdrsBean implements Serializable {
			private int id;
			private int value50;
			private int value60;
			private int value70;
			private int value74;
			private int value90;
			private String name;

			public int getId() {
				return id;
			}

			public int getValue50() {
				return value50;
			}

			public int getValue60() {
				return value60;
			}

			public int getValue70() {
				return value70;
			}

			public int getValue74() {
				return value74;
			}

			public int getValue90() {
				return value90;
			}

			public String getName() {
				return name;
			}
		}

		/**
		 * One id, one int num and a train_field string; it is held once per InfoBean, so it
		 * carries a single entry.
		 */
		public static class XlcdBean implements Serializable {
			private int id;
			private int num;
			private String train_field;

			public int getId() {
				return id;
			}

			public int getNum() {
				return num;
			}

			public String getTrain_field() {
				return train_field;
			}
		}

		/**
		 * Eighteen int fields, zx and zy plus value100 through value115, each defaulting to 0 when
		 * absent.
		 */
		public static class XyqkBean implements Serializable {
			private int zx;
			private int zy;
			private int value100;
			private int value101;
			private int value102;
			private int value103;
			private int value104;
			private int value105;
			private int value106;
			private int value107;
			private int value108;
			private int value109;
			private int value110;
			private int value111;
			private int value112;
			private int value113;
			private int value114;
			private int value115;

			public int getZx() {
				return zx;
			}

			public int getZy() {
				return zy;
			}

			public int getValue100() {
				return value100;
			}

			public int getValue101() {
				return value101;
			}

			public int getValue102() {
				return value102;
			}

			public int getValue103() {
				return value103;
			}

			public int getValue104() {
				return value104;
			}

			public int getValue105() {
				return value105;
			}

			public int getValue106() {
				return value106;
			}

			public int getValue107() {
				return value107;
			}

			public int getValue108() {
				return value108;
			}

			public int getValue109() {
				return value109;
			}

			public int getValue110() {
				return value110;
			}

			public int getValue111() {
				return value111;
			}

			public int getValue112() {
				return value112;
			}

			public int getValue113() {
				return value113;
			}

			public int getValue114() {
				return value114;
			}

			public int getValue115() {
				return value115;
			}
		}
	}
}
