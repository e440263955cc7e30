// Stand-in for NewbieGuide's RelativeGuide (see com.app.hubert.guide.NewbieGuide): the app passes
// none, so it carries nothing.
package com.app.hubert.guide.model;

public class RelativeGuide {
}
