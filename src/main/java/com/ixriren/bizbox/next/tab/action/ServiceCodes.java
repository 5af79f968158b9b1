/*
 * Holds message codes as string constants, two HTTP endpoint addresses, a run of int constants and
 * one hashing helper. Every CODE_P constant is a four-character string made of the prefix P and
 * three digits, and they are listed in declaration groups rather than numeric order. Each field is
 * public static final and set from a literal, so Java inlines it into the classes that read it at
 * compile time; after a value changes, every such class must be recompiled to see it. hashOfCode
 * turns a non-empty code into its String hash and rejects null or empty input.
 */
package com.ixriren.bizbox.next.tab.action;

/**
 * 업무메시지 코드정의
 */
public class ServiceCodes {

	/**
	 * Despite the CODE_ prefix, this holds a full HTTP URL, not a message code, and its value does
	 * not start with CODE_PREFIX.
	 */
	public static final String CODE_LENGTH_ERROR = "http://gateway.example:8940/MobileGateway/Intro/GetProtocolCheck";
	
	/**
	 * Also a complete URL with host, port and path in a single literal, so changing the service
	 * location means editing this string.
	 */
	public static final String STATISTICS_LOG_URL = "http://stats.example:9986/StatisicsData/LogSave";

	/**
	 * Codes from here on follow no numeric order, so search by name rather than expecting a
	 * neighbouring line to hold the next number.
	 */
	public static final String CODE_P442 = "P442";
	
	public static final String CODE_P444 = "P444";

	public static final String CODE_P460 = "P460";

	public static final String CODE_P055 = "P055";

	public static final String CODE_P168 = "P168";

	public static final String CODE_P056 = "P056";

	public static final String CODE_P057 = "P057";

	public static final String CODE_P060 = "P060";

	public static final String CODE_P061 = "P061";

	public static final String CODE_P324 = "P324";

	public static final String CODE_P059 = "P059";

	public static final String CODE_P065 = "P065";

	public static final String CODE_P066 = "P066";

	public static final String CODE_P067 = "P067";

	public static final String CODE_P058 = "P058";

	public static final String CODE_P068 = "P068";

	public static final String CODE_P069 = "P069";

	public static final String CODE_P064 = "P064";

	public static final String CODE_P229 = "P229";

	public static final String CODE_P330 = "P330";

	public static final String CODE_P341 = "P341";

	public static final String CODE_P345 = "P345";

	public static final String CODE_P343 = "P343";

	public static final String CODE_P070 = "P070";

	public static final String CODE_P071 = "P071";

	public static final String CODE_P072 = "P072";

	public static final String CODE_P046 = "P046";

	public static final String CODE_P425 = "P425";

	public static final String CODE_P429 = "P429";

	public static final String CODE_P430 = "P430";

	public static final String CODE_P431 = "P431";

	public static final String CODE_P432 = "P432";

	public static final String CODE_P443 = "P443";

	public static final String CODE_P048 = "P048";

	public static final String CODE_P049 = "P049";

	public static final String CODE_P050 = "P050";

	public static final String CODE_P390 = "P390";

	public static final String CODE_P051 = "P051";

	public static final String CODE_P391 = "P391";

	public static final String CODE_P052 = "P052";

	public static final String CODE_P392 = "P392";

	public static final String CODE_P053 = "P053";

	public static final String CODE_P226 = "P226";
	/**
	 * P226 and P227 are grouped with no blank line between them, as are P223 and P228 below; the
	 * grouping is layout only and has no effect at run time.
	 */
	public static final String CODE_P227 = "P227";

	public static final String CODE_P054 = "P054";

	public static final String CODE_P223 = "P223";
	public static final String CODE_P228 = "P228";

	public static final String CODE_P225 = "P225";

	public static final String CODE_P233 = "P233";

	public static final String CODE_P234 = "P234";

	public static final String CODE_P235 = "P235";

	public static final String CODE_P398 = "P398";

	public static final String CODE_P295 = "P295";

	public static final String CODE_P358 = "P358";

	public static final String CODE_P133 = "P133";

	public static final String CODE_P134 = "P134";

	public static final String CODE_P135 = "P135";

	public static final String CODE_P136 = "P136";

	public static final String CODE_P137 = "P137";

	public static final String CODE_P138 = "P138";

	public static final String CODE_P139 = "P139";

	/**
	 * P003 sits inside a run of P13x–P15x codes, which again shows that position in this class
	 * carries no meaning.
	 */
	public static final String CODE_P003 = "P003";

	public static final String CODE_P141 = "P141";

	public static final String CODE_P143 = "P143";

	public static final String CODE_P144 = "P144";

	public static final String CODE_P145 = "P145";

	public static final String CODE_P146 = "P146";

	public static final String CODE_P147 = "P147";

	public static final String CODE_P148 = "P148";

	public static final String CODE_P149 = "P149";

	public static final String CODE_P150 = "P150";

	public static final String CODE_P151 = "P151";

	public static final String CODE_P152 = "P152";

	public static final String CODE_P153 = "P153";

	public static final String CODE_P154 = "P154";

	public static final String CODE_P155 = "P155";

	public static final String CODE_P156 = "P156";

	public static final String CODE_P157 = "P157";

	public static final String CODE_P158 = "P158";

	public static final String CODE_P073 = "P073";

	public static final String CODE_P074 = "P074";

	public static final String CODE_P075 = "P075";

	public static final String CODE_P098 = "P098";

	public static final String CODE_P099 = "P099";

	public static final String CODE_P100 = "P100";

	public static final String CODE_P182 = "P182";

	public static final String CODE_P101 = "P101";

	public static final String CODE_P102 = "P102";

	public static final String CODE_P103 = "P103";

	public static final String CODE_P104 = "P104";

	public static final String CODE_P105 = "P105";

	public static final String CODE_P106 = "P106";

	public static final String CODE_P107 = "P107";

	public static final String CODE_P108 = "P108";

	public static final String CODE_P109 = "P109";

	public static final String CODE_P110 = "P110";

	public static final String CODE_P111 = "P111";

	public static final String CODE_P113 = "P113";

	public static final String CODE_P114 = "P114";

	public static final String CODE_P183 = "P183";

	public static final String CODE_P115 = "P115";

	public static final String CODE_P142 = "P142";

	public static final String CODE_P290 = "P290";

	public static final String CODE_P291 = "P291";

	/**
	 * The missing space before = is only formatting; the value has the same four-character form as
	 * its neighbours.
	 */
	public static final String CODE_P292= "P292";
	
	/**
	 * The first int constant mixed in among the string codes; its name repeats its value, so a
	 * reader gets 50.
	 */
	public static final int VALUE_50 = 50;

	public static final String CODE_P124 = "P124";

	public static final String CODE_P125 = "P125";

	public static final String CODE_P126 = "P126";

	public static final String CODE_P127 = "P127";

	public static final String CODE_P128 = "P128";

	public static final String CODE_P129 = "P129";

	public static final String CODE_P130 = "P130";

	public static final String CODE_P131 = "P131";

	public static final String CODE_P132 = "P132";

	public static final String CODE_P170 = "P170";

	public static final String CODE_P184 = "P184";

	public static final String CODE_P185 = "P185";

	public static final String CODE_P186 = "P186";

	public static final String CODE_P191 = "P191";

	public static final String CODE_P192 = "P192";

	public static final String CODE_P193 = "P193";

	public static final String CODE_P208 = "P208";

	public static final String CODE_P209 = "P209";

	public static final String CODE_P210 = "P210";

	public static final String CODE_P378 = "P378";

	public static final String CODE_P211 = "P211";

	public static final String CODE_P212 = "P212";

	public static final String CODE_P213 = "P213";

	public static final String CODE_P214 = "P214";

	public static final String CODE_P215 = "P215";

	public static final String CODE_P216 = "P216";

	public static final String CODE_P159 = "P159";

	public static final String CODE_P160 = "P160";

	public static final String CODE_P161 = "P161";

	public static final String CODE_P162 = "P162";

	public static final String CODE_P163 = "P163";

	public static final String CODE_P164 = "P164";

	public static final String CODE_P165 = "P165";

	public static final String CODE_P166 = "P166";

	public static final String CODE_P167 = "P167";

	public static final String CODE_P174 = "P174";

	public static final String CODE_P175 = "P175";

	public static final String CODE_P176 = "P176";

	public static final String CODE_P177 = "P177";

	public static final String CODE_P178 = "P178";

	public static final String CODE_P179 = "P179";

	public static final String CODE_P180 = "P180";

	public static final String CODE_P181 = "P181";

	public static final String CODE_P116 = "P116";

	public static final String CODE_P171 = "P171";

	public static final String CODE_P117 = "P117";

	public static final String CODE_P118 = "P118";

	public static final String CODE_P119 = "P119";

	public static final String CODE_P120 = "P120";

	public static final String CODE_P121 = "P121";

	public static final String CODE_P122 = "P122";

	public static final String CODE_P123 = "P123";

	/**
	 * Another int among the string codes; it equals 10.
	 */
	public static final int VALUE_10 = 10;

	public static final String CODE_P316 = "P316";

	public static final String CODE_P317 = "P317";

	public static final String CODE_P297 = "P297";

	public static final String CODE_P298 = "P298";

	public static final String CODE_P299 = "P299";

	public static final String CODE_P300 = "P300";

	public static final String CODE_P301 = "P301";

	public static final String CODE_P302 = "P302";

	public static final String CODE_P303 = "P303";

	public static final String CODE_P304 = "P304";

	public static final String CODE_P305 = "P305";

	public static final String CODE_P306 = "P306";

	public static final String CODE_P307 = "P307";

	public static final String CODE_P308 = "P308";

	public static final String CODE_P309 = "P309";

	public static final String CODE_P335 = "P335";

	public static final String CODE_P336 = "P336";

	public static final String CODE_P311 = "P311";

	public static final String CODE_P312 = "P312";

	public static final String CODE_P313 = "P313";

	public static final String CODE_P320 = "P320";

	public static final String CODE_P321 = "P321";

	public static final String CODE_P403 = "P403";

	public static final String CODE_P404 = "P404";

	public static final String CODE_P424 = "P424";

	public static final String CODE_P334 = "P334";

	public static final String CODE_P217 = "P217";

	public static final String CODE_P218 = "P218";

	public static final String CODE_P219 = "P219";

	public static final String CODE_P220 = "P220";

	public static final String CODE_P333 = "P333";

	public static final String CODE_P337 = "P337";

	public static final String CODE_P339 = "P339";

	public static final String CODE_P230 = "P230";

	public static final String CODE_P286 = "P286";

	public static final String CODE_P287 = "P287";

	public static final String CODE_P231 = "P231";

	public static final String CODE_P347 = "P347";

	public static final String CODE_P348 = "P348";

	public static final String CODE_P349 = "P349";

	public static final String CODE_P350 = "P350";

	public static final String CODE_P351 = "P351";

	public static final String CODE_P361 = "P361";

	public static final String CODE_P236 = "P236";

	public static final String CODE_P237 = "P237";

	public static final String CODE_P238 = "P238";

	public static final String CODE_P239 = "P239";

	public static final String CODE_P240 = "P240";

	public static final String CODE_P241 = "P241";

	public static final String CODE_P282 = "P282";

	public static final String CODE_P283 = "P283";

	public static final String CODE_P318 = "P318";

	public static final String CODE_P388 = "P388";

	public static final String CODE_P394 = "P394";

	public static final String CODE_P395 = "P395";

	public static final String CODE_P399 = "P399";

	public static final String CODE_P401 = "P401";

	public static final String CODE_P405 = "P405";

	public static final String CODE_P406 = "P406";

	public static final String CODE_P407 = "P407";

	public static final String CODE_P415 = "P415";

	public static final String CODE_P417 = "P417";

	public static final String CODE_P418 = "P418";

	public static final String CODE_P426 = "P426";

	public static final String CODE_P427 = "P427";

	public static final String CODE_P428 = "P428";

	public static final String CODE_P452 = "P452";

	public static final String CODE_P453 = "P453";

	public static final String CODE_P454 = "P454";

	public static final String CODE_P455 = "P455";

	public static final String CODE_P458 = "P458";

	public static final String CODE_P459 = "P459";

	/**
	 * Begins a run of int constants whose names repeat their values. A suffix such as _2 or _3
	 * marks another constant with the same value, not a different number.
	 */
	public static final int VALUE_255 = 255;

	public static final int VALUE_301 = 301;

	public static final int VALUE_223 = 223;

	/**
	 * Equal to VALUE_223, as is VALUE_223_3, so any int comparison treats all three the same.
	 */
	public static final int VALUE_223_2 = 223;

	public static final int VALUE_223_3 = 223;

	/**
	 * VALUE_298_2 further down holds the same 298.
	 */
	public static final int VALUE_298 = 298;

	public static final String CODE_P340 = "P340";

	public static final String CODE_P352 = "P352";

	public static final String CODE_P353 = "P353";

	public static final String CODE_P354 = "P354";

	public static final String CODE_P359 = "P359";

	public static final String CODE_P328 = "P328";

	public static final String CODE_P362 = "P362";

	public static final String CODE_P363 = "P363";

	public static final String CODE_P364 = "P364";

	public static final String CODE_P365 = "P365";

	public static final String CODE_P366 = "P366";

	public static final String CODE_P367 = "P367";

	public static final String CODE_P368 = "P368";

	public static final String CODE_P369 = "P369";

	public static final String CODE_P370 = "P370";

	public static final String CODE_P372 = "P372";

	public static final String CODE_P373 = "P373";

	public static final String CODE_P374 = "P374";

	public static final String CODE_P379 = "P379";

	public static final String CODE_P380 = "P380";

	public static final String CODE_P434 = "P434";

	public static final String CODE_P435 = "P435";

	public static final String CODE_P393 = "P393";

	public static final String CODE_P383 = "P383";

	public static final String CODE_P384 = "P384";

	public static final String CODE_P386 = "P386";

	public static final int VALUE_404 = 404;

	public static final int VALUE_326 = 326;

	/**
	 * VALUE_326, VALUE_326_2 and VALUE_326_3 all hold 326.
	 */
	public static final int VALUE_326_2 = 326;

	public static final int VALUE_279 = 279;

	public static final int VALUE_366 = 366;

	public static final int VALUE_351 = 351;

	public static final int VALUE_298_2 = 298;

	public static final int VALUE_326_3 = 326;

	/**
	 * Same value as VALUE_351.
	 */
	public static final int VALUE_351_2 = 351;

	public static final int VALUE_436 = 436;

	public static final int VALUE_362 = 362;

	public static final int VALUE_494 = 494;

	/**
	 * VALUE_494, VALUE_494_2 and VALUE_494_3 all hold 494.
	 */
	public static final int VALUE_494_2 = 494;

	public static final int VALUE_428 = 428;

	public static final int VALUE_449 = 449;

	public static final int VALUE_494_3 = 494;

	public static final int VALUE_525 = 525;

	public static final int VALUE_611 = 611;

	public static final int VALUE_520 = 520;

	/**
	 * First of seven constants named VALUE_9999 or VALUE_9999_n, each of which holds 9999.
	 */
	public static final int VALUE_9999 = 9999;

	public static final int VALUE_619 = 619;

	public static final int VALUE_1098 = 1098;

	public static final int VALUE_941 = 941;

	public static final int VALUE_9999_2 = 9999;

	public static final int VALUE_1206 = 1206;

	/**
	 * Same value as VALUE_1206.
	 */
	public static final int VALUE_1206_2 = 1206;
	/**
	 * The only String in this run of ints; its value is the literal lowercase text xdpi.
	 */
	public static final String XDPI = "xdpi";

	public static final int VALUE_1018 = 1018;

	public static final int VALUE_9999_3 = 9999;

	public static final int VALUE_9999_4 = 9999;

	public static final int VALUE_1348 = 1348;

	public static final int VALUE_1893 = 1893;

	public static final int VALUE_2736 = 2736;

	/**
	 * VALUE_0 and VALUE_0_2 below both hold zero.
	 */
	public static final int VALUE_0 = 0;

	public static final int VALUE_2169 = 2169;

	public static final int VALUE_0_2 = 0;

	public static final int VALUE_9999_5 = 9999;

	public static final int VALUE_2280 = 2280;

	public static final int VALUE_2436 = 2436;

	public static final int VALUE_2664 = 2664;

	public static final int VALUE_2760 = 2760;

	public static final int VALUE_2739 = 2739;

	public static final int VALUE_2814 = 2814;

	public static final int VALUE_9999_6 = 9999;

	public static final int VALUE_9999_7 = 9999;

	public static final int VALUE_3198 = 3198;

	/**
	 * The string codes resume here, now starting in the low range with P001.
	 */
	public static final String CODE_P001 = "P001";

	public static final String CODE_P329 = "P329";

	public static final String CODE_P002 = "P002";

	public static final String CODE_P014 = "P014";

	public static final String CODE_P015 = "P015";

	public static final String CODE_P019 = "P019";

	public static final String CODE_P020 = "P020";

	public static final String CODE_P021 = "P021";

	/**
	 * Holds the same "P018" text as CODE_P018 further down. equals and hashOfCode give the same
	 * result for both, and using both as case labels in one string switch would not compile
	 * because the labels would be duplicates.
	 */
	public static final String CODE_P018_2 = "P018";

	public static final String CODE_P047 = "P047";

	public static final String CODE_P232 = "P232";

	public static final String CODE_P004 = "P004";

	public static final String CODE_P005 = "P005";

	public static final String CODE_P006 = "P006";

	public static final String CODE_P007 = "P007";

	public static final String CODE_P008 = "P008";

	public static final String CODE_P009 = "P009";

	public static final String CODE_P010 = "P010";

	public static final String CODE_P011 = "P011";

	public static final String CODE_P012 = "P012";

	public static final String CODE_P013 = "P013";

	public static final String CODE_P017 = "P017";

	/**
	 * Same value as CODE_P018_2 above.
	 */
	public static final String CODE_P018 = "P018";

	public static final String CODE_P037 = "P037";

	public static final String CODE_P038 = "P038";

	public static final String CODE_P197 = "P197";

	public static final String CODE_P198 = "P198";

	public static final String CODE_P201 = "P201";

	public static final String CODE_P314 = "P314";

	public static final String CODE_P315 = "P315";

	public static final String CODE_P031 = "P031";

	public static final String CODE_P032 = "P032";

	public static final String CODE_P033 = "P033";

	public static final String CODE_P034 = "P034";

	public static final String CODE_P035 = "P035";

	public static final String CODE_P036 = "P036";

	public static final String CODE_P039 = "P039";

	public static final String CODE_P172 = "P172";

	public static final String CODE_P221 = "P221";

	public static final String CODE_P040 = "P040";

	public static final String CODE_P041 = "P041";

	public static final String CODE_P042 = "P042";

	public static final String CODE_P043 = "P043";

	public static final String CODE_P044 = "P044";

	public static final String CODE_P045 = "P045";

	/**
	 * Every CODE_P constant's value begins with this one-letter prefix; the two URL constants do
	 * not.
	 */
	public static final String CODE_PREFIX = "P";

	/**
	 * Returns String.hashCode, computed in int arithmetic as s[0]*31^(n-1) + … + s[n-1]. For
	 * "P001" that is 80*29791 + 48*961 + 48*31 + 49 = 2430945.
	 */
	static public int hashOfCode(String messageCode) {
		// Null and the empty string both fail this check. Any other string passes, including codes
		// not declared in this class.
		if (messageCode != null && messageCode.length() > 0) {
			// Among four-character codes of P plus three digits, no two distinct codes share a
			// hash, because digits differ by at most 9 per position while the position weights are
			// 1, 31 and 961. Other strings can collide, and equal strings such as the two P018
			// constants always share a hash.
			return messageCode.hashCode();
		}

		// Reached only for null or empty input. The message includes the value, so a null code
		// shows as the text null.
		throw new IllegalArgumentException("messageCode is wrong (" + messageCode + ")");
	}
}
