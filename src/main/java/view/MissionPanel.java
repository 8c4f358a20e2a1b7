/*
 * Builds a mission screen in two containers found by id: a scrolling list of stages and a detail
 * area for the selected stage. buildStageList (also reached through reload) fills the list from
 * the shared stages field, or shows a loading indicator and queues a mission-list request while
 * stages is still null, and it picks the first stage as selected when none is. buildDetails reads
 * selected and renders each of its requirements with a progress hint and an action button, plus a
 * reward row with a claim listener while the stage is not done. Both builders return early when
 * GameState.player is null. markDone only flips flags on Stage objects, so rows already built
 * change only after a rebuild.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;

import ralronia.core.GameState;
import ralronia.core.GameView;
import ralronia.core.ImageRenderer;
import ralronia.core.Strings;
import ralronia.core.TextUtil;
import ralronia.mission.Requirement;
import ralronia.mission.Stage;

public final class MissionPanel extends BasePanel {
	public MissionPanel(Context context) {
		super(context, (short) 20025, true);
		// The fields below are declared after the constructor, but Java runs instance initializers
		// right after super(...) returns, so frameIds, frameTimings and helper are already set
		// when setupPanel reads them here.
		setupPanel(context, frameIds[0], frameIds, frameTimings, 5, null, helper);
	}

	/**
	 * Constructed with this panel and handed to setupPanel as its last argument.
	 */
	public TimestampListener helper = new TimestampListener(this);

	/**
	 * Null means the list has not arrived yet; buildStageList then shows a loading state instead
	 * of rows. Elements are cast to Stage, and null elements are skipped.
	 */
	public ArrayList stages = null;
	/**
	 * Stage shown by buildDetails; compared by id, not by reference, when buildStageList
	 * highlights a row.
	 */
	public Stage selected = null;

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
	
	/**
	 * Each row holds two ints and goes to setupPanel together with frameIds, whose first entry is
	 * also passed on its own.
	 */
	int[][] frameTimings = {	{ 2130838988, 300 }, { 2130838987, 700 }, };
	int[] frameIds = { 2130838935, };
	
	@Override
	public final void drawContent(Canvas canvas, Paint paint) {
	}

	/**
	 * Null requirements are skipped, so a stage whose list is empty or holds only nulls counts as
	 * complete; a null stage or null list counts as incomplete.
	 */
	private static final boolean isComplete(Stage stage) {
		if(stage != null && stage.requirements != null) {
			for(int i = 0; i < stage.requirements.size(); i++) {
				Requirement requirement = (Requirement) stage.requirements.get(i);
				if(requirement != null && !requirement.isMet(GameState.player)) {
					return false;
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Only the stage list is rebuilt; the detail area keeps its views until buildDetails runs
	 * again.
	 */
	public final void reload() {
		buildStageList();
	}

	/**
	 * Every stage with the given id is marked, so duplicates are all set; a null list leaves
	 * nothing to do.
	 */
	public final void markDone(short stageID) {
		if(stages != null) {
			for(int i = 0; i < stages.size(); i++) {
				Stage stage = (Stage) stages.get(i);
				if(stage != null && stage.id == stageID) {
					stage.done = true;
				}
			}
		}
	}

	/**
	 * Clears the detail container and rebuilds it from selected. Nothing happens when the player
	 * or selected is null or the container is not found.
	 */
	public final void buildDetails() {
		if(GameState.player != null && selected != null) {
			LinearLayout details = (LinearLayout) findViewById(10000011);
			if(details != null) {
				details.removeAllViews();
				details.setOrientation(LinearLayout.VERTICAL);
				// Padding scales with the renderer, e.g. scale 2.0 gives 30 px on each side.
				int pad = (int) (15 * ImageRenderer.scale);
				details.setPadding(pad, pad, pad, pad);

				LinearLayout temp = new LinearLayout(GameView.context);
				temp.setOrientation(LinearLayout.VERTICAL);
				// Height 0 with weight 6 lets this block share the height with the reward block
				// (weight 2) below, a 6:2 split; when the stage is done that block is absent and
				// this one takes all the height.
				details.addView(temp, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 6));
				{
					LinearLayout reqLayout = new LinearLayout(GameView.context);
					temp.addView(reqLayout, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					{
						ImageView reqImg = new ImageView(GameView.context);
						reqImg.setBackgroundResource(2130837901);
						reqLayout.addView(reqImg, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					}

					ArrayList reqs = selected.requirements;
					// The loop checks reqs for null on every pass. Each non-null requirement gets
					// a spacer of 6 * scale px above its row.
					for(int i = 0; reqs != null && i < reqs.size(); i++) {
						Requirement req = (Requirement) reqs.get(i);
						if(req != null) {
							temp.addView(new ImageView(GameView.context), LayoutParams.WRAP_CONTENT, (int) (6 * ImageRenderer.scale));
							LinearLayout reqItem = new LinearLayout(GameView.context);
							reqItem.setOrientation(LinearLayout.HORIZONTAL);
							reqItem.setGravity(Gravity.CENTER_VERTICAL);
							reqItem.setBackgroundColor(0xFF434157);
							{
								if(req != null && GameState.player != null) {
									String msg;
									LinearLayout msgCon = new LinearLayout(GameView.context);
									msgCon.setGravity(Gravity.CENTER_VERTICAL);
									// Weight 3 here against weight 1 for the button container
									// gives the text three quarters of the row width.
									reqItem.addView(msgCon, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 3));
									// Counting types format a template with req.count (and
									// req.param), then append the player's current count,
									// highlighted, only while it is below the target: for type 4
									// with count 5 and 3 held, the text ends with "(3/5)", and
									// once 5 are held no suffix is added. Types 1 and 2 show only
									// "(num)"; 13 and 14 show fixed text; unknown types show an
									// empty string.
									switch(req.type) {
										case 1:
											msg = Strings.get(2131102186, String.valueOf(req.count));
											if(GameState.player != null) {
												int num = GameState.player.getNumberOfRareCharas();
												if(num < req.count) {
													msg += TextUtil.highlight("(" + num + ")");
												}
											}
											break;
										case 2:
											msg = Strings.get(2131102187, String.valueOf(req.count));
											if(GameState.player != null) {
												int num = GameState.player.getRareAttributeCount();
												if(num < req.count) {
													msg += TextUtil.highlight("(" + num + ")");
												}
											}
											break;
										case 3:
											// The text shows param + 1, while the count query
											// below gets param unchanged.
											msg = Strings.get(2131102188, String.valueOf(req.count), String.valueOf(req.param + 1));
											if(GameState.player != null) {
												int num = GameState.player.getRareStarCount(req.param);
												if(num < req.count) {
													msg += TextUtil.highlight("(" + num + "/" + req.count + ")");
												}
											}
											break;
										case 4:
											msg = Strings.get(2131102189, String.valueOf(req.count), String.valueOf(req.param));
											if(GameState.player != null) {
												// Types 4, 6 and 7 call countByKind with 0, 1 and 2
												// and a false flag; types 8, 10 and 11 make the same
												// calls with true, as 5 and 9 do for countByStar.
												int num = GameState.player.countByKind(0, req.param, false);
												if(num < req.count) {
													msg += TextUtil.highlight("(" + num + "/" + req.count + ")");
												}
											}
											break;
										case 5:
											msg = Strings.get(2131102190, String.valueOf(req.count), String.valueOf(req.param));
											if(GameState.player != null) {
												int num = GameState.player.countByStar(req.param, false);
												if(num < req.count) {
													msg += TextUtil.highlight("(" + num + "/" + req.count + ")");
												}
											}
											break;
										case 6:
											msg = Strings.get(2131102191, String.valueOf(req.count), String.valueOf(req.param));
											if(GameState.player != null) {
												int num = GameState.player.countByKind(1, req.param, false);
												if(num < req.count) {
													msg += TextUtil.highlight("(" + num + "/" + req.count + ")");
												}
											}
											break;
										case 7:
											msg = Strings.get(2131102192, String.valueOf(req.count), String.valueOf(req.param));
											if(GameState.player != null) {
												int num = GameState.player.countByKind(2, req.param, false);
												if(num < req.count) {
													msg += TextUtil.highlight("(" + num + "/" + req.count + ")");
												}
											}
											break;
										case 8:
											msg = Strings.get(2131102193, String.valueOf(req.count), String.valueOf(req.param));
											if(GameState.player != null) {
												int num = GameState.player.countByKind(0, req.param, true);
												if(num < req.count) {
													msg += TextUtil.highlight("(" + num + "/" + req.count + ")");
												}
											}
											break;
										case 9:
											msg = Strings.get(2131102194, String.valueOf(req.count), String.valueOf(req.param));
											if(GameState.player != null) {
												int num = GameState.player.countByStar(req.param, true);
												if(num < req.count) {
													msg += TextUtil.highlight("(" + num + "/" + req.count + ")");
												}
											}
											break;
										case 10:
											msg = Strings.get(2131102195, String.valueOf(req.count), String.valueOf(req.param));
											if(GameState.player != null) {
												int num = GameState.player.countByKind(1, req.param, true);
												if(num < req.count) {
													msg += TextUtil.highlight("(" + num + "/" + req.count + ")");
												}
											}
											break;
										case 11:
											msg = Strings.get(2131102196, String.valueOf(req.count), String.valueOf(req.param));
											if(GameState.player != null) {
												int num = GameState.player.countByKind(2, req.param, true);
												if(num < req.count) {
													msg += TextUtil.highlight("(" + num + "/" + req.count + ")");
												}
											}
											break;
										case 12:
											msg = Strings.get(2131102197,String.valueOf(req.count), String.valueOf(req.param));
											if(GameState.player != null) {
												int num = GameState.player.countByCost(req.param);
												if(num < req.count) {
													msg += TextUtil.highlight("(" + num + "/" + req.count + ")");
												}
											}
											break;
										case 13:
											msg = Strings.get(2131102198);
											break;
										case 14:
											msg = Strings.get(2131102199);
											break;
										default:
											msg = "";
									}
									ScaledTextView msgText = new ScaledTextView(GameView.context, msg, 28);
									msgText.setGravity(Gravity.CENTER_VERTICAL);
									msgCon.addView(msgText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
									
									LinearLayout buttonCon = new LinearLayout(GameView.context);
									buttonCon.setGravity(Gravity.CENTER);
									reqItem.addView(buttonCon, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
									// Picks the button image: a done stage or a met requirement
									// uses one shared image; otherwise paired types share one
									// (1/2, 4/8, 5/9, 6/10, 7/11), and unmet 13, 14 or unknown
									// types fall back to the same image as 1 and 2.
									int opt;
									if(GameState.player != null && req != null) {
										if(selected == null || selected.done) {
											opt = 2130837900;
										} else {
											if(req.isMet(GameState.player)) {
												opt = 2130837900;
											} else {
												switch(req.type) {
												case 1:
												case 2:
													opt = 2130837909;
													break;
												case 3:
													opt = 2130837910;
													break;
												case 4:
												case 8:
													opt = 2130837881;
													break;
												case 5:
												case 9:
													opt = 2130837885;
													break;
												case 6:
												case 10:
													opt = 2130837904;
													break;
												case 7:
												case 11:
													opt = 2130837905;
													break;
												case 12:
													opt = 2130837880;
													break;
												default:
													opt = 2130837909;
												}
											}
										}
									} else {
										opt = 2130837909;
									}
									MyImageButton optBut = new MyImageButton(GameView.context, opt, 0, 0, 0);
									buttonCon.addView(optBut, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
									// The listener receives this panel and the requirement the row
									// was built for.
									optBut.setOnClickListener(new OptionClickListener(this, req));
								}
							}
							temp.addView(reqItem, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
						}
					}
				}

				// Only an unfinished stage gets the reward and claim block; a done stage shows its
				// requirements alone.
				if(selected != null && !selected.done) {
					temp = new LinearLayout(GameView.context); {
						temp.setOrientation(LinearLayout.VERTICAL);
						// Inside this block the reward header (weight 2) and the claim row (weight
						// 3) split its height 2:3.
						details.addView(temp, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 2));
	
							LinearLayout reward = new LinearLayout(GameView.context);
							temp.addView(reward, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 2));
							{
								ImageView rewardBG = new ImageView(GameView.context);
								rewardBG.setBackgroundResource(2130837903);
								reward.addView(rewardBG, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
							}
	
						LinearLayout finish = new LinearLayout(GameView.context);
						{
							finish.setOrientation(LinearLayout.HORIZONTAL);
							finish.setGravity(Gravity.CENTER_VERTICAL);
							finish.setBackgroundResource(2130837852);
							temp.addView(finish, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 3));
							{
								// The whole claim row is the touch target, not just its text.
								finish.setOnClickListener(new ClaimClickListener(this));
	
								Stage stage = selected;
								StringBuffer msgBuf = new StringBuffer();
								// The reward line is built as markup, with four &nbsp; entities
								// between entries.
								msgBuf.append("&nbsp;&nbsp;&nbsp;&nbsp;");
	
								// Each reward is appended only when positive, e.g. 100 coins and
								// no gems or items gives the lead spacing, an emphasized "100",
								// the colored coin label and trailing spacing. The item entry
								// needs both an id and a count above 0 and adds no spacing after
								// itself.
								if(stage.coinReward > 0) {
									msgBuf.append(TextUtil.emphasize(String.valueOf(stage.coinReward)));
									msgBuf.append(Strings.getColored(2131100952, 0xf0f028));
									msgBuf.append("&nbsp;&nbsp;&nbsp;&nbsp;");
								}
								if(stage.gemReward > 0) {
									msgBuf.append(TextUtil.emphasize(String.valueOf(stage.gemReward)));
									msgBuf.append(Strings.getColored(2131102204, 0xf0783c));
									msgBuf.append("&nbsp;&nbsp;&nbsp;&nbsp;");
								}
								if(stage.itemReward > 0 && stage.itemRewardCount > 0) {
									msgBuf.append(TextUtil.emphasize(String.valueOf(stage.itemRewardCount)));
									msgBuf.append(" ");
									msgBuf.append(GameState.itemName(stage.itemReward));
								}
								
								String showMsg = msgBuf.toString();
								ScaledTextView msgText = new ScaledTextView(GameView.context, showMsg, 28);
								finish.addView(msgText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
								// Left padding of 20 * scale keeps the text off the row's left
								// edge.
								msgText.setPadding((int) (ImageRenderer.scale * 20), 0, 0, 0);
							}
						}
					}				
				}
			}			
		}
	}

	/**
	 * Clears the list container and rebuilds it as a ScrollView around a fresh vertical layout,
	 * with both scrollbars hidden; the bottom padding is twice the other sides.
	 */
	public final void buildStageList() {
		if(GameState.player != null) {
			LinearLayout missionStageList = (LinearLayout) findViewById(10000010);
			if(missionStageList != null) {
				missionStageList.removeAllViews();
				missionStageList.setOrientation(LinearLayout.VERTICAL);
				int pad = (int) (10 * ImageRenderer.scale);
				missionStageList.setPadding(pad, pad, pad, (int) (20 * ImageRenderer.scale));
					LinearLayout innerCon = new LinearLayout(GameView.context);
					innerCon.setOrientation(LinearLayout.VERTICAL);
		
					ScrollView missionStageListScroller = new ScrollView(GameView.context);
					missionStageListScroller.setSmoothScrollingEnabled(true);
					missionStageListScroller.setVerticalScrollBarEnabled(false);
					missionStageListScroller.setHorizontalScrollBarEnabled(false);
		
					missionStageListScroller.addView(innerCon);
					missionStageList.addView(missionStageListScroller);

					// With no data yet the list shows only the loading indicator, and the request
					// is queued each time this runs while stages stays null.
					if(stages == null) {
						GameView.showLoading(missionStageList, GameView.context);
						GameView.addQueuedText(GameState.missionListRequest());
					} else {
						GameView.removeLoading(missionStageList);
						for(int i = 0; i < stages.size(); i++) {
							Stage stage = (Stage) stages.get(i);
							if(stage != null) {
								// Auto-selection happens only when the first element is non-null;
								// if it is null, selected stays null even though later stages are
								// listed.
								if(i == 0 && selected == null) {
									selected = stage;
								}
								LinearLayout stageLayout;
								if(stage == null) {
									stageLayout = new LinearLayout(GameView.context);
								} else {
									// True when every requirement is met but the stage is not yet
									// marked done; such a row is right-aligned and carries a
									// marker image, which is also stored as the row's tag.
									boolean changed = isComplete(stage) && !stage.done;
									stageLayout = new LinearLayout(GameView.context);
									if(changed == true) {
										stageLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
									} else {
										stageLayout.setGravity(Gravity.CENTER);
									}
									float ico_size = ImageRenderer.scale;
									// The label is the stage id joined to a localized string.
									ScaledTextView showText = new ScaledTextView(GameView.context, stage.id + Strings.get(2131102185), 28);
									showText.setGravity(Gravity.CENTER);
									stageLayout.addView(showText);
									
									if(stage.done) {
										ImageView questDone = new ImageView(GameView.context);
										questDone.setBackgroundResource(2130837911);
										stageLayout.addView(questDone, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
									}

									if(changed) {
										ImageView newStage = new ImageView(GameView.context);
										newStage.setBackgroundResource(2130839019);
										stageLayout.addView(newStage, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
										stageLayout.setTag(newStage);
									}

									// The listener gets the stage, its row and the inner container
									// holding all rows.
									stageLayout.setOnClickListener(new StageClickListener(this, stage, stageLayout, innerCon));
									// Matching by id keeps the highlight when stages holds new
									// objects with the same ids. The highlighted row is also made
									// focusable and asks for focus.
									if(selected != null && selected.id == stage.id) {
										stageLayout.setBackgroundResource(2130839005);
										stageLayout.setFocusable(true);
										stageLayout.setFocusableInTouchMode(true);
										stageLayout.requestFocus();									
									} else {
										stageLayout.setBackgroundResource(2130839004);
									}
								}
								innerCon.addView(stageLayout);
								// A spacer 4 * scale px tall follows every row.
								innerCon.addView(new ImageView(GameView.context), LayoutParams.WRAP_CONTENT, (int) (4 * ImageRenderer.scale));
							}
						}
					}
			}
		}
	}
	
	@Override
	public final void onShow() {
	}

	@Override
	public final void onHide() {
	}
}
