#!/usr/bin/env python3
# Stand-in for the zhiyue API server, which can't be had here: keeps the shops' coupons of a JSON store in
# memory and answers the app's calls on localhost. Sign-in is not rebuilt: the VIP logout answers plainly.
# python3 stubs/zhiyue_server.py [store.json] [port]
import json, os, sys, time
from http.server import HTTPServer, BaseHTTPRequestHandler
from urllib.parse import urlparse, parse_qs

HERE = os.path.dirname(os.path.abspath(__file__))
PAGE = 20
with open(sys.argv[1] if len(sys.argv) > 1 else os.path.join(HERE, 'store.json'), encoding='utf-8') as f:
    coupons = json.load(f)['coupons']


def shown(coupon):
    # waitTime: milliseconds until the start ("start" in the store, epoch milliseconds)
    return dict(coupon, waitTime=max(0, coupon.get('start', 0) - int(time.time() * 1000)))


class Handler(BaseHTTPRequestHandler):
    def reply(self, code, body, kind='application/json; charset=utf-8'):
        body = body if kind == 'image/png' else json.dumps(body, ensure_ascii=False).encode('utf-8')
        self.send_response(code)
        self.send_header('Content-Type', kind)
        self.send_header('Content-Length', str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    def route(self):
        url = urlparse(self.path)
        call, query = (self.command, url.path), {k: v[0] for k, v in parse_qs(url.query).items()}
        if call == ('GET', '/coupons'):
            offset = int(query.get('offset', 0))
            items = [shown(c) for c in coupons if c['shop'] == query.get('shop')]
            return self.reply(200, {'items': items[offset:offset + PAGE]})
        if call == ('GET', '/image'):
            path = os.path.join(HERE, 'images', os.path.basename(query.get('id', '')) + '.png')
            if os.path.isfile(path):
                with open(path, 'rb') as f:
                    return self.reply(200, f.read(), 'image/png')
        coupon = next((c for c in coupons if c['id'] == query.get('id')), None)
        if call == ('POST', '/coupon/take') and coupon:
            if coupon['total'] != -1:
                if coupon['left'] <= 0:
                    return self.reply(400, {'message': '优惠券已领完'})
                coupon['left'] -= 1
            return self.reply(200, shown(coupon))
        if call == ('POST', '/vip/logout'):
            return self.reply(200, {'result': 0})
        self.reply(404, {'message': '未找到'})

    do_GET = do_POST = route


server = HTTPServer(('localhost', int(sys.argv[2]) if len(sys.argv) > 2 else 8765), Handler)
print('listening on port %d' % server.server_port, flush=True)
server.serve_forever()
